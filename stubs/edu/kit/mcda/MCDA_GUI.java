// Plain stand-in for the MCDA host program's main window, written from the Wizard's calls.
package edu.kit.mcda;

import edu.kit.esd.mcda.Wizard;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Host window: a desktop for the templates, the current project and the current language, with
 * the menus Language, Options and Project.
 */
public class MCDA_GUI extends JFrame {


    // ==========================================
    private static final List<Locale> LOCALES = Arrays.asList(Locale.ENGLISH, Locale.GERMAN);


    // ==========================================
    private final JDesktopPane desktop = new JDesktopPane();
    private Goal goal = new Goal();


    // ==========================================
    public MCDA_GUI(String... _alternatives) {
        super("MCDA");
        setLocale(Locale.ENGLISH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(800, 700));
        setContentPane(desktop);

        goal.setLabel("Project");
        for (String tmpName : _alternatives) {
            goal.addAlternative(new Alternative(tmpName));
        }

        JMenu mLanguage = new JMenu("Language");
        for (Locale tmpLocale : LOCALES) {
            JMenuItem item = new JMenuItem(tmpLocale.getDisplayLanguage(tmpLocale));
            item.addActionListener(e -> {
                setLocale(tmpLocale);
                templates().forEach(MCDA_Template::updateLanguageLocally);
            });
            mLanguage.add(item);
        }

        JMenuItem iOptions = new JMenuItem("Options");
        iOptions.addActionListener(e -> templates().forEach(t -> {
            int answer = JOptionPane.showConfirmDialog(this, t.getOptions(), t.getTitle(), JOptionPane.OK_CANCEL_OPTION);
            if (answer == JOptionPane.OK_OPTION) {
                t.commitOptionsChanges();
            } else {
                t.discardOptionsChanges();
            }
        }));
        JMenu mOptions = new JMenu("Options");
        mOptions.add(iOptions);

        JMenuItem iProject = new JMenuItem("Show project");
        iProject.addActionListener(e -> {
            JTextArea text = new JTextArea(goal.toString(), 25, 80);
            text.setEditable(false);
            text.setLineWrap(true);
            JOptionPane.showMessageDialog(this, new JScrollPane(text), "Project", JOptionPane.PLAIN_MESSAGE);
        });
        JMenu mProject = new JMenu("Project");
        mProject.add(iProject);

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(mLanguage);
        menuBar.add(mOptions);
        menuBar.add(mProject);
        setJMenuBar(menuBar);
    }


    // ==========================================
    public List<Locale> getAvailableLocales() {
        return LOCALES;
    }

    public ArrayList<String> getAvailableTranslations() {
        return LOCALES.stream().map(Locale::getLanguage).collect(Collectors.toCollection(ArrayList::new));
    }

    public Goal getGoal() {
        return goal;
    }

    public void setGoal(Goal _goal) {
        goal = _goal;
    }


    // ==========================================
    public void open(MCDA_Template _template) {
        desktop.add(_template);
        _template.pack();
        _template.setVisible(true);
    }

    private List<MCDA_Template> templates() {
        return Arrays.stream(desktop.getAllFrames())
                     .filter(f -> f instanceof MCDA_Template)
                     .map(f -> (MCDA_Template)f)
                     .collect(Collectors.toList());
    }


    // ==========================================
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            MCDA_GUI gui = new MCDA_GUI(args);
            gui.open(new Wizard(gui));
            gui.pack();
            gui.setVisible(true);
        });
    }
}
