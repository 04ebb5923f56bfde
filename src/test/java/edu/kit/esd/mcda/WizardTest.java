/*
 * Drives a Wizard inside an MCDA_GUI host with the alternatives Karlsruhe and Mannheim by clicking
 * the wizard's own buttons and checkboxes and the host's language menu. Components are found by
 * walking the Swing tree and picked by text, icon or position, so the helpers depend on the goals
 * appearing in order SDG 1 to 17. Results are read back from the host's Goal, mostly by parsing
 * its toString readout.
 */
package edu.kit.esd.mcda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.CriterionGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Opens the wizard in the host stand-in, as its start does, and uses the wizard's own components.
 */
class WizardTest {


    // ==========================================
    private static final Preferences PREFERENCES = Preferences.userNodeForPackage(Wizard.class);
    /**
     * Key that open and close save, remove and restore in the Wizard package's node, so each test
     * starts with no stored random-values option.
     */
    private static final String KEY_RANDOM_VALUES = "randomValues";


    // ==========================================
    private String storedRandomValues;
    private MCDA_GUI gui;
    private Wizard wizard;


    // ==========================================
    @BeforeEach
    void open() {
        // Remembered so close can put it back; removing it means the option starts unticked, which
        // the zero-value tests rely on.
        storedRandomValues = PREFERENCES.get(KEY_RANDOM_VALUES, null);
        PREFERENCES.remove(KEY_RANDOM_VALUES);
        gui = new MCDA_GUI("Karlsruhe", "Mannheim");
        openWizard();
    }

    @AfterEach
    void close() {
        gui.dispose();
        if (storedRandomValues == null) {
            PREFERENCES.remove(KEY_RANDOM_VALUES);
        } else {
            PREFERENCES.put(KEY_RANDOM_VALUES, storedRandomValues);
        }
    }


    // ==========================================
    @Test
    void opensWithAllGoalsAndIndicatorsTicked() {
        assertEquals(IntStream.rangeClosed(1, 17).mapToObj(n -> "SDG "+n).collect(Collectors.toList()),
                     texts(find(wizard.getContentPane(), JLabel.class)).stream()
                                .filter(t -> t.startsWith("SDG ")).collect(Collectors.toList()));
        assertEquals(List.of("1.1.1 - Proportion of the...", "1.2.1 - Proportion of the...", "1.a.1 - Official developm..."),
                     texts(checkBoxes(1)));
        // Only the code before the first space is compared; 16.10.1 coming after 16.2.1 shows the
        // order is not a plain text sort.
        assertEquals(List.of("16.1.1", "16.2.1", "16.10.1"),
                     texts(checkBoxes(16)).stream().map(t -> t.split(" ")[0]).collect(Collectors.toList()));
        assertTrue(find(wizard.getContentPane(), JCheckBox.class).stream().allMatch(JCheckBox::isSelected));
        assertEquals(List.of("all"), texts(infoLabels()).stream().distinct().collect(Collectors.toList()));
        assertEquals(17, infoLabels().size());
    }

    @Test
    void showButtonShowsAndHidesIndicators() {
        // The first button with an icon and no text is taken as SDG 1's show button, since it
        // comes first in tree order.
        JButton show = find(wizard.getContentPane(), JButton.class).stream()
                          .filter(b -> b.getIcon() != null && b.getText().isEmpty()).findFirst().get();
        // The indicator checkboxes' parent is the panel that the show button hides and reveals; it
        // starts hidden.
        Container indicators = checkBoxes(1).get(0).getParent();
        assertFalse(indicators.isVisible());
        show.doClick(0);
        assertTrue(indicators.isVisible());
        show.doClick(0);
        assertFalse(indicators.isVisible());
    }

    @Test
    void toggleAllAndSingleTicksChangeInfoLabel() {
        JButton toggle = toggleButtons().get(1);
        JLabel info = infoLabels().get(1);
        toggle.doClick(0);
        assertTrue(checkBoxes(2).stream().noneMatch(JCheckBox::isSelected));
        assertEquals("none", info.getText());
        toggle.doClick(0);
        assertTrue(checkBoxes(2).stream().allMatch(JCheckBox::isSelected));
        assertEquals("all", info.getText());
        // Unticking a single box gives the mixed state "some", while SDG 1's label stays "all", so
        // each label follows only its own goal.
        checkBoxes(2).get(0).doClick(0);
        assertEquals("some", info.getText());
        assertEquals("all", infoLabels().get(0).getText());
    }


    // ==========================================
    @Test
    void createBuildsProjectFromTickedIndicators() {
        List<Alternative> before = gui.getGoal().getAlternatives();
        // Unticks every goal except SDG 1 and 16, which have three indicators each, so six
        // criteria are expected below.
        tickOnly(1, 16);
        button("Create project").doClick(0);

        assertEquals(List.of("SDG 1", "SDG 16"), groupLabels());
        List<Alternative> after = gui.getGoal().getAlternatives();
        // The identifiers carry over but the Alternative objects are new, so the project is
        // rebuilt rather than edited.
        assertEquals(before.stream().map(Alternative::getIdentifier).collect(Collectors.toList()),
                     after.stream().map(Alternative::getIdentifier).collect(Collectors.toList()));
        assertNotSame(before.get(0), after.get(0));
        String readout = gui.getGoal().toString();
        assertTrue(readout.contains("Project: SDG Analysis - ESD project for SDG analysis semi-automatically generated\n"));
        assertTrue(readout.contains("Group {default=SDG 1, en=SDG 1, de=SDG 1} - {default=End poverty in all its forms everywhere, "
                                    +"en=End poverty in all its forms everywhere, de=Armut in allen ihren Formen und überall beenden}\n"));
        // Created criteria carry texts in both languages, inverse true for 1.1.1, and zero values
        // for both alternatives while the random option is off.
        assertTrue(readout.contains("    Criterion {en=1.1.1, de=1.1.1} - {en=Proportion of the population living below the international "
                                    +"poverty line, de=Anteil der Bevölkerung unterhalb der internationalen Armutsgrenze}, inverse true, "
                                    +"normalization AdjustedSimpleLinear, values {Karlsruhe=0.0, Mannheim=0.0}\n"));
        assertTrue(readout.contains("    Criterion {en=1.a.1, de=1.a.1} - "));
        assertTrue(readout.contains("inverse false"));
        assertEquals(6, readout.split("    Criterion ").length - 1);
        assertEquals(List.of(0.0), values().stream().distinct().collect(Collectors.toList()));
    }

    @Test
    void createWithRandomOptionGivesValuesBelowHundred() {
        option().doClick(0);
        button("Create project").doClick(0);
        List<Double> values = values();
        // All goals stay ticked, so 39 indicators times two alternatives.
        assertEquals(2*39, values.size());
        assertTrue(values.stream().allMatch(v -> v >= 0 && v < 100));
        // Needed because all zeros would also pass the range check above.
        assertTrue(values.stream().anyMatch(v -> v > 0));
    }

    @Test
    void createWithNoIndicatorKeepsProjectAndWarns() throws Exception {
        Object before = gui.getGoal();
        tickOnly();
        JButton create = button("Create project");
        // The warning is a modal dialog, so the click runs on the event thread; on this thread it
        // would block.
        SwingUtilities.invokeLater(() -> create.doClick(0));
        JDialog dialog = waitForDialog();
        assertEquals("Please select at least one indicator.", find(dialog, JOptionPane.class).get(0).getMessage());
        dialog.dispose();
        // An empty task queued after the click lets its handler finish once the dialog is gone,
        // before the project is compared.
        SwingUtilities.invokeAndWait(() -> { });
        // Same Goal object: with nothing ticked the project is left untouched.
        assertSame(before, gui.getGoal());
    }

    @Test
    void synchronizeTwiceReusesGroups() {
        tickOnly(2, 3);
        button("Synchronize").doClick(0);
        language("Deutsch");
        button("Synchronisieren").doClick(0);
        assertEquals(List.of("SDG 2", "SDG 3"), groupLabels());
        String readout = gui.getGoal().toString();
        // Ten criteria in two groups, five whose label map starts with en and five with de, so the
        // German run added to the existing groups.
        assertEquals(5, readout.split("    Criterion \\{en=").length - 1);
        assertEquals(5, readout.split("    Criterion \\{de=").length - 1);
        assertTrue(readout.contains("    Criterion {de=2.1.1} - {de=Verbreitung von Unterernährung}, "));
    }


    // ==========================================
    @Test
    void committedOptionReachesNewWizard() {
        option().doClick(0);
        wizard.commitOptionsChanges();
        openWizard();
        assertTrue(option().isSelected());
        button("Create project").doClick(0);
        assertTrue(values().stream().anyMatch(v -> v > 0));
    }

    @Test
    void discardedOptionFallsBackToStored() {
        option().doClick(0);
        // Discarding restores the stored state, which is absent here, so the box unticks and
        // values stay zero.
        wizard.discardOptionsChanges();
        assertFalse(option().isSelected());
        button("Create project").doClick(0);
        assertEquals(List.of(0.0), values().stream().distinct().collect(Collectors.toList()));
    }

    @Test
    void languageMenuSwitchesTexts() {
        // References taken before the switch are checked after it, so texts change on the existing
        // components.
        JButton create = button("Create project");
        JCheckBox first = checkBoxes(1).get(0);
        language("Deutsch");
        assertEquals("Projekt erstellen", create.getText());
        assertEquals("1.1.1 - Anteil der Bevölk...", first.getText());
        assertEquals("alle", infoLabels().get(0).getText());
        language("English");
        assertEquals("Create project", create.getText());
        assertEquals("1.1.1 - Proportion of the...", first.getText());
    }


    // ==========================================
    private void openWizard() {
        // Replaces the field, so later helpers search the newest wizard; an earlier one stays open
        // in the host.
        wizard = new Wizard(gui);
        gui.open(wizard);
    }

    /**
     * Clicks a goal's toggle-all button when its first checkbox's state differs from whether the
     * goal is listed; with no arguments every goal ends unticked.
     */
    private void tickOnly(int... _sdgs) {
        for (int index=0; index<17; index++) {
            int sdg = index+1;
            if (checkBoxes(sdg).get(0).isSelected() != Arrays.stream(_sdgs).anyMatch(s -> s == sdg)) {
                toggleButtons().get(index).doClick(0);
            }
        }
    }

    private void language(String _name) {
        JMenu menu = gui.getJMenuBar().getMenu(0);
        IntStream.range(0, menu.getItemCount()).mapToObj(menu::getItem)
                 .filter(i -> i.getText().equals(_name)).findFirst().get().doClick(0);
    }

    private List<String> groupLabels() {
        return gui.getGoal().groupsGetGroups(true).stream().map(CriterionGroup::getLabel).collect(Collectors.toList());
    }

    private List<Double> values() {
        List<Double> values = new ArrayList<>();
        // Alternative lines have no equals sign after the name, so only the per-criterion value
        // lists match; each capture runs to the next comma or closing brace.
        Matcher matcher = Pattern.compile("(?:Karlsruhe|Mannheim)=([^,}]+)").matcher(gui.getGoal().toString());
        while (matcher.find()) {
            values.add(Double.parseDouble(matcher.group(1)));
        }
        return values;
    }

    private JCheckBox option() {
        return find(wizard.getOptions(), JCheckBox.class).get(0);
    }

    private JButton button(String _text) {
        // Exact text match; get fails with NoSuchElementException when no button has that text,
        // such as after a language switch.
        return find(wizard.getContentPane(), JButton.class).stream().filter(b -> _text.equals(b.getText())).findFirst().get();
    }

    private List<JButton> toggleButtons() {
        return find(wizard.getContentPane(), JButton.class).stream()
                   .filter(b -> "toggle all".equals(b.getText())).collect(Collectors.toList());
    }

    private List<JLabel> infoLabels() {
        return find(wizard.getContentPane(), JLabel.class).stream().filter(l -> l.getIcon() != null).collect(Collectors.toList());
    }

    private List<JCheckBox> checkBoxes(int _sdg) {
        return find(wizard.getContentPane(), JCheckBox.class).stream()
                   .filter(c -> c.getText().startsWith(_sdg+".")).collect(Collectors.toList());
    }

    private static List<String> texts(List<? extends Component> _components) {
        return _components.stream().map(c -> c instanceof JLabel ? ((JLabel)c).getText() : ((JCheckBox)c).getText())
                          .collect(Collectors.toList());
    }

    private static JDialog waitForDialog() throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, about ten seconds, for the first showing JDialog,
        // and fails the test if none appears.
        for (int tries=0; tries<100; tries++) {
            Optional<Window> dialog = Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).findFirst();
            if (dialog.isPresent()) {
                return (JDialog)dialog.get();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    private static <T extends Component> List<T> find(Container _root, Class<T> _type) {
        List<T> found = new ArrayList<>();
        // Depth-first, each component before its children, which the index-based helpers depend
        // on; hidden panels are searched too.
        for (Component tmpComponent : _root.getComponents()) {
            if (_type.isInstance(tmpComponent)) {
                found.add(_type.cast(tmpComponent));
            }
            if (tmpComponent instanceof Container) {
                found.addAll(find((Container)tmpComponent, _type));
            }
        }
        return found;
    }
}
