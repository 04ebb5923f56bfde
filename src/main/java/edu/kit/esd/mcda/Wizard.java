/*
 * Shows a window listing goals labelled SDG 1, SDG 2 and so on, read from an "indicators" resource
 * bundle, with one checkbox per indicator, and turns the checked indicators into MCDA criteria.
 * The constructor loads icons, parses the bundles into the parallel lists goals and
 * indicatorLists, and then builds one panel per goal. Each panel's checkboxes go into
 * checkBoxLists at the goal's index, next to its entries in iconLabels, infoLabels and
 * toggleButtons. The create button builds a fresh project goal from the checked boxes and hands it
 * to the main GUI, while the synchronize button appends them as criteria to the goal already open.
 * A random-initial-values option is kept as a live flag plus a committed buffer that is stored as
 * a preference.
 */
package edu.kit.esd.mcda;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.DefaultCriterionGroup;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.normalization.AdjustedSimpleLinear;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.fzk.tools.StringTools;

/**
 * Window built on MCDA_Template; the code here fills the options and content areas and reacts to
 * button presses and option commits.
 */
public class Wizard extends MCDA_Template {


    // ==========================================
    private static final Logger LOG = LogManager.getLogger();


    // ==========================================
    private final static String KEY_RANDOM_VALUES = "randomValues";
    /**
     * Bundle keys for goal n are this prefix followed by n, either alone (the goal line) or
     * followed by a dot and a sub-key (an indicator line); getKeys builds the matching pattern.
     */
    private final static String KEY_INDICATOR_PREFIX = "indicator-";


    // ==========================================
    private final static String ICON_TEMPLATE = "icons/Goal-%02d.png";
    private final static String RESSOURCE_ICON_SELECTED_ALL = "icons/accept.png";
    private final static String RESSOURCE_ICON_SELECTED_NONE = "icons/failed.png";
    private final static String RESSOURCE_ICON_SELECTED_SOME = "icons/star.png";
    private final static String RESSOURCE_ICON_SHOW_ALL = "icons/double-down-arrow.png";
    private final static String RESSOURCE_ICON_HIDE_ALL = "icons/double-up-arrow.png";
    private final static String RESSOURCE_ICON_TOGGLE_ALL = "icons/circular-arrows.png";


    // ==========================================
    private ImageIcon ICON_SELECTED_ALL;
    /**
     * Loaded once in preInit, before any panel exists, and shared by every goal panel, info label
     * and show/hide button.
     */
    private ImageIcon ICON_SELECTED_SOME;
    private ImageIcon ICON_SELECTED_NONE;
    private ImageIcon ICON_SHOW_ALL;
    private ImageIcon ICON_HIDE_ALL;
    private ImageIcon ICON_TOGGLE_ALL;


    // ==========================================
    private Runnable runnableExternal;


    // ==========================================
    private boolean initWithRandomValues;
    /**
     * Last committed state of the random-values option; initWithRandomValues follows the checkbox
     * at once, so the two differ only while a change awaits commitOptionsChanges or
     * discardOptionsChanges.
     */
    private boolean bufferInitWithRandomValues;


    // ==========================================
    private JButton       bCreate;
    private JButton       bSynchronize;
    private JCheckBox     cbInitWithRandomValues;
    /**
     * Maps each goal's show/hide button to its indicator panel, so the click handler can find the
     * panel from the event source alone.
     */
    private HashMap<JButton, JPanel>            buttonPanelMap;
    /**
     * iconLabels, infoLabels, toggleButtons, goals, indicatorLists and checkBoxLists are parallel:
     * position i in each belongs to the i-th goal, because initContent builds panels in index
     * order.
     */
    private ArrayList<JLabel>                   iconLabels;
    private ArrayList<JLabel>                   infoLabels;
    private ArrayList<JButton>                  toggleButtons;
    private ArrayList<Goal>                     goals;
    /**
     * Filled by initIndicatorLists; an inner list is empty when a goal has only its description
     * line or all its indicator lines failed to parse.
     */
    private ArrayList<ArrayList<Indicator>>     indicatorLists;
    /**
     * One inner list per goal, its boxes in the same order as the indicators in indicatorLists, so
     * a box position doubles as an indicator position.
     */
    private ArrayList<ArrayList<JCheckBox>>     checkBoxLists;


    // ==========================================
    public Wizard(MCDA_GUI _main) {
        super(_main);
        // preInit must come first because the panels built during init use the icons it loads.
        preInit();
        init();
        postInit();
    }


    // ==========================================
    private void preInit() {
        // initialize global stuff

        // icons
        ICON_SELECTED_ALL  = new ImageIcon(getClass().getClassLoader().getResource(RESSOURCE_ICON_SELECTED_ALL));
        ICON_SELECTED_SOME = new ImageIcon(getClass().getClassLoader().getResource(RESSOURCE_ICON_SELECTED_SOME));
        ICON_SELECTED_NONE = new ImageIcon(getClass().getClassLoader().getResource(RESSOURCE_ICON_SELECTED_NONE));
        ICON_SHOW_ALL = new ImageIcon(getClass().getClassLoader().getResource(RESSOURCE_ICON_SHOW_ALL));
        ICON_HIDE_ALL = new ImageIcon(getClass().getClassLoader().getResource(RESSOURCE_ICON_HIDE_ALL));
        ICON_TOGGLE_ALL = new ImageIcon(getClass().getClassLoader().getResource(RESSOURCE_ICON_TOGGLE_ALL));

    }


    // ==========================================
    private void init() {
        initOptions();
        // initDefaults must run before initComponent, since the content panels are built from the
        // goals and indicators it loads.
        initDefaults();
        initComponent();

    }


    // ==========================================
    private void postInit() {

    }

    // ==========================================
    private void initDefaults() {
        // initialize default stuff

        buttonPanelMap = new HashMap<>();
        // The lists are created empty here; initIndicatorLists then fills goals and
        // indicatorLists, and checkBoxLists gets its inner lists later in initContent.
        iconLabels = new ArrayList<>();
        infoLabels = new ArrayList<>();
        toggleButtons = new ArrayList<>();
        goals = new ArrayList<>();
        indicatorLists = new ArrayList<>();
        checkBoxLists = new ArrayList<>();

        // init indicator labels
        initIndicatorLists();

    }


    // ==========================================
    private void initComponent() {
        // initialize all components

        // initialize frame
        this.setFrameIcon(getIcon("sdg.png"));
        // The preferred size of 500 by 500 only sets the initial frame size; the goal panels
        // scroll inside it.
        this.setTitle(this.getTemplateTitle());
        this.setPreferredSize(new Dimension(500, 500));

        // initialize area/settings
        this.initOptions();

        // initialize area/external
        this.initExternal();

        // initialize area/content
        this.initContent();
    }


    // ==========================================
    private void initOptions() {
        // initialize options

        initWithRandomValues = this.loadPreference(KEY_RANDOM_VALUES, false);
        // The buffer starts equal to the stored preference, so no options change is pending until
        // the checkbox is toggled.
        bufferInitWithRandomValues = initWithRandomValues;

        // Let user choose wether to set criteria values randmly or to zero.
        cbInitWithRandomValues = new JCheckBox();
        cbInitWithRandomValues.setText(getTranslation("option_randomValues"));
        cbInitWithRandomValues.setSelected(initWithRandomValues);
        // Toggling only updates the live flag; the preference is written later by
        // commitOptionsChanges.
        cbInitWithRandomValues.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent _e) {
                // update local variable
                initWithRandomValues = cbInitWithRandomValues.isSelected();
            }
        });

        // initialize area
        JPanel areaOptions = new JPanel();
        areaOptions.add(cbInitWithRandomValues);

        // set area options
        this.setOptions(areaOptions);

    }


    // ==========================================
    private void initContent() {
        // initialize area content

        JPanel pContent, pIndicators;

        // outer container
        pContent = new JPanel();
        pContent.setLayout(new BoxLayout(pContent, BoxLayout.Y_AXIS));
        pContent.setOpaque(false);

        // One panel per goal in index order; the inner checkbox list must be added before
        // createPanelSDG, which fills checkBoxLists.get(index) and would fail without it.
        for (int index=0; index<indicatorLists.size(); index++) {

            // separator
            if (index > 0) {
                pContent.add(new JSeparator(SwingConstants.HORIZONTAL));
            }

            // add checkbox-list
            checkBoxLists.add(new ArrayList<JCheckBox>());

            // add panel for sdg (including buttons and checkboxes)
            pIndicators = createPanelSDG(index);
            pContent.add(pIndicators);

        }

        // add outer container to scrollpane
        JScrollPane spMain = new JScrollPane();
        spMain.getViewport().setOpaque(false);
        spMain.setViewportView(pContent);

        // buttons
        JPanel pButtons = new JPanel();
        pButtons.setLayout(new FlowLayout(FlowLayout.CENTER));
        pButtons.setOpaque(false);

            bCreate = new JButton();
            bCreate.setText(getTranslation("create"));
            bCreate.setToolTipText(getTranslation("create_tt"));
            bCreate.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent _e) {

                        // Creation goes ahead only when a checkbox is selected in any SDG. With
                        // none selected, a warning is logged and a dialog is shown instead.
                        if (checkBoxLists.stream().flatMap(Collection::stream).filter(c -> c.isSelected()).count() > 0) {
                            createProject();
                        } else {
                            LOG.warn("No criteria selected");
                            JOptionPane.showMessageDialog(Wizard.this.getInstance(), getTranslation("no_criteria"));
                        }

                    }
                }
            );
            pButtons.add(bCreate);

            bSynchronize = new JButton();
            bSynchronize.setText(getTranslation("synchronize"));
            bSynchronize.setToolTipText(getTranslation("synchronize_tt"));
            bSynchronize.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent _e) {

                        DefaultCriterionGroup group;
                        Indicator indicator;
                        Criterion criterion;
                        ArrayList<JCheckBox> checkBoxList;
                        Optional<CriterionGroup> groupCheck;

                        // Unlike create, this adds to the goal already open. For each goal with at
                        // least one checked box it looks up or creates a group and appends one new
                        // Criterion per checked box. Existing criteria are not looked up, so each
                        // press creates new criterion objects.
                        for (int indexGoal=0; indexGoal<indicatorLists.size(); indexGoal++) {
                            checkBoxList = checkBoxLists.get(indexGoal);
                            if (checkBoxList.stream().anyMatch(c -> c.isSelected())) {

                                // check wether group exists
                                String label = "SDG "+(indexGoal+1);
                                // indexGoal 0 gives "SDG 1". findGroup compares the group's label
                                // without a language, while a group created here gets its label
                                // only for the current language.
                                groupCheck = findGroup(label);
                                if (groupCheck.isEmpty()) {
                                    // create group
                                    group = new DefaultCriterionGroup();
                                    // The new group is registered with the goal before criteria
                                    // are added to it below.
                                    group.setLabel(getTranslator().getLanguage(), label);
                                    // add to project
                                    getGoal().groupsPut(group);
                                } else {
                                    // get group
                                    group = (DefaultCriterionGroup)groupCheck.get();
                                }

                                // Box positions match indicatorLists.get(indexGoal), so the box
                                // index picks its indicator.
                                for (int indexCriterion=0; indexCriterion<checkBoxList.size(); indexCriterion++) {
                                    if (checkBoxList.get(indexCriterion).isSelected()) {
                                        indicator = indicatorLists.get(indexGoal).get(indexCriterion);

                                        // create new criterion
                                        criterion = new Criterion();
                                        // Only the current language is copied here; createProject
                                        // copies every available translation instead.
                                        criterion.setLabel(getTranslator().getLanguage(), indicator.getLabel(getTranslator().getLanguage()));
                                        criterion.setDescription(getTranslator().getLanguage(), indicator.getDescription(getTranslator().getLanguage()));
                                        criterion.setInverse(indicator.isInverse());

                                        // add to project
                                        getGoal().addCriterion(criterion, group);
                                    }
                                }
                            }
                        }
                    }
                }
            );
            pButtons.add(bSynchronize);

        // main container
        JPanel pMain = new JPanel();
        pMain.setLayout(new BorderLayout());
        pMain.setBackground(Color.WHITE);
        pMain.add(spMain, BorderLayout.CENTER);
        pMain.add(pButtons, BorderLayout.SOUTH);

        // Buttons sit in the SOUTH area so they stay visible while the goal list scrolls.
        this.setContent(pMain, false);

    }


    // ==========================================
    private void initExternal() {
        // initialize area/external

    }


    // ==========================================
    private JPanel createPanelSDG(int _index) {
        // create panel for an SDG

        JPanel pIndicators, pContainer;

        pContainer = new JPanel();
        pContainer.setLayout(new BorderLayout());
        pContainer.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pContainer.setOpaque(false);

        // panel that displays the result of all indicators of the according sdg
        // also switch for showing all indicators

        JPanel pGoalInfo = new JPanel();
        pGoalInfo.setLayout(new BorderLayout(10, 5));
        pGoalInfo.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        pGoalInfo.setOpaque(false);

            // The icon label's tooltip is the goal description in the current language;
            // updateLanguageLocally refreshes it by the same index.
            JLabel tmpLabel = new JLabel();
            tmpLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            tmpLabel.setToolTipText(goals.get(_index).getDescription(getTranslator().getLanguage()));
            // use try-catch to handle errors (e.g. missing icons)
            try {
                // ICON_TEMPLATE pads the goal number to two digits, so _index 0 loads
                // icons/Goal-01.png and _index 11 loads icons/Goal-12.png. If building the icon
                // throws, the label shows "SDG n" as text instead.
                tmpLabel.setIcon(
                    new ImageIcon(getClass().getClassLoader().getResource(String.format(ICON_TEMPLATE, _index+1))));
            } catch (Exception e) {
                LOG.info("Failed to load icon", e);
                tmpLabel.setText("SDG "+(_index+1));
            }
            iconLabels.add(tmpLabel);
            pGoalInfo.add(tmpLabel, BorderLayout.WEST);

            tmpLabel = new JLabel();
            // Every box below starts checked, so the info label starts in the all-selected state
            // without a call to updateInfoLabels.
            tmpLabel.setIcon(ICON_SELECTED_ALL);
            tmpLabel.setText(getTranslation("selected_all"));
            tmpLabel.setToolTipText(getTranslation("selected_all_tt"));
            infoLabels.add(tmpLabel);
            pGoalInfo.add(tmpLabel, BorderLayout.CENTER);

        pContainer.add(pGoalInfo, BorderLayout.NORTH);

        // panel that contains the indicators of the according sdg
        // also button to toggle all selections

        // Here we use a gridbaglayout to align the components easily.

        JPanel pIndicatorsWrapper = new JPanel();
        pIndicatorsWrapper.setLayout(new GridBagLayout());
        pIndicatorsWrapper.setOpaque(false);

            // upper left cell
            JButton bTmpButton = new JButton();
            // The icon shows what the next click does: show-all while the indicator panel is
            // hidden, hide-all while it is visible.
            bTmpButton.setIcon(ICON_SHOW_ALL);
            bTmpButton.setMultiClickThreshhold(300);
            bTmpButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent _e) {
                        // The panel is found through buttonPanelMap from the clicked button; the
                        // map entry is put further down, after the checkboxes exist.
                        JButton bButton = (JButton)_e.getSource();
                        JPanel pVisible = buttonPanelMap.get(bButton);
                        if (pVisible.isVisible()) {
                            pVisible.setVisible(false);
                            bButton.setIcon(ICON_SHOW_ALL);
                        } else {
                            pVisible.setVisible(true);
                            bButton.setIcon(ICON_HIDE_ALL);
                        }
                    }
                }
            );
            // define constraints for the component to be added
            GridBagConstraints gbcTmp = new GridBagConstraints();
            gbcTmp.gridx = 0;  // column
            gbcTmp.gridy = 0;  // row
            gbcTmp.anchor = GridBagConstraints.CENTER;
            // add component to grid
            pIndicatorsWrapper.add(bTmpButton, gbcTmp);

            // upper right cell
            JButton bToggleButton = new JButton();
            bToggleButton.setIcon(ICON_TOGGLE_ALL);
            bToggleButton.setText(getTranslation("toggle_all"));
            bToggleButton.setToolTipText(getTranslation("toggle_all_tt"));
            bToggleButton.setMultiClickThreshhold(300);
            bToggleButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent _e) {
                        // The first box decides the direction: if it is checked, all boxes are
                        // cleared, otherwise all are checked. For example, [on, off, on] becomes
                        // all off and [off, on, on] becomes all on. With no boxes the value is
                        // true and the loop does nothing.
                        boolean toggleValue = checkBoxLists.get(_index).isEmpty() || !checkBoxLists.get(_index).get(0).isSelected();
                        for (JCheckBox tmpCheckBox : checkBoxLists.get(_index)) {
                            tmpCheckBox.setSelected(toggleValue);
                        }
                        // Explicit refresh of this goal's info label; each box's change listener
                        // also triggers it.
                        updateInfoLabels(_index);
                    }
                }
            );
            // Kept so updateLanguageLocally can retranslate every toggle button.
            toggleButtons.add(bToggleButton);
            // define constraints for the component to be added
            gbcTmp = new GridBagConstraints();
            gbcTmp.gridx = 1;  // column
            gbcTmp.gridy = 0;  // row
            gbcTmp.anchor = GridBagConstraints.WEST;
            // add component to grid
            pIndicatorsWrapper.add(bToggleButton, gbcTmp);

            // lower right cell
            pIndicators = new JPanel();
            pIndicators.setLayout(new BoxLayout(pIndicators, BoxLayout.Y_AXIS));
            pIndicators.setOpaque(false);
            // The indicator list starts hidden; the show button in the cell above reveals it.
            pIndicators.setVisible(false);

            JCheckBox tmpCheckBox;
            for (Indicator tmpIndicator : indicatorLists.get(_index)) {
                tmpCheckBox = new JCheckBox();
                // The text is the label, " - " and the description passed to StringTools.truncate
                // with 20 and "...", while the tooltip keeps the full description;
                // updateLanguageLocally rebuilds the same text.
                tmpCheckBox.setText(
                        tmpIndicator.getLabel(getTranslator().getLanguage()) +
                        " - " +
                        StringTools.truncate(tmpIndicator.getDescription(getTranslator().getLanguage()), 20, "..."));
                tmpCheckBox.setToolTipText(tmpIndicator.getDescription(getTranslator().getLanguage()));
                tmpCheckBox.setSelected(true);
                // A ChangeListener fires on every change to the box's model, not only selection,
                // so the goal's info label is recomputed whenever a box changes.
                tmpCheckBox.addChangeListener(
                    new ChangeListener() {
                        public void stateChanged(final ChangeEvent _e) {
                            updateInfoLabels(_index);
                        }
                    }
                );
                pIndicators.add(tmpCheckBox);
                // Appended in indicator order, which keeps box position equal to indicator
                // position.
                checkBoxLists.get(_index).add(tmpCheckBox);
            }

            // set relation between show button and panel
            buttonPanelMap.put(bTmpButton, pIndicators);

            // define constraints for the component to be added
            gbcTmp = new GridBagConstraints();
            gbcTmp.gridx = 1;  // column
            gbcTmp.gridy = 1;  // row
            gbcTmp.anchor = GridBagConstraints.WEST;
            // add component to grid
            pIndicatorsWrapper.add(pIndicators, gbcTmp);

        JPanel pIndicatorsArea = new JPanel(new BorderLayout());
        pIndicatorsArea.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        pIndicatorsArea.setOpaque(false);
        pIndicatorsArea.add(pIndicatorsWrapper, BorderLayout.WEST);

        pContainer.add(pIndicatorsArea, BorderLayout.SOUTH);

        return pContainer;
    }


    // ==========================================
    private void createProject() {

        // Translations are read once and used to copy every language's label and description onto
        // the groups and criteria, so the new project carries all languages.
        ArrayList<String> availableTranslations = ((MCDA_GUI)getUUIF()).getAvailableTranslations();

        // define global project goal
        edu.kit.mcda.core.Goal projectGoal = new edu.kit.mcda.core.Goal();
        projectGoal.setLabel("SDG Analysis");
        projectGoal.setDescription("ESD project for SDG analysis semi-automatically generated");

        // copy alternatives from original goal
        for (Alternative originalAlternative : this.getGoal().getAlternatives()) {
            // Each alternative is cloned through an XML export and import, so the new goal holds
            // its own Alternative objects, not those of the goal it copies from.
            Alternative alternative = new Alternative();
            alternative.importFromXML(originalAlternative.exportToXML());
            projectGoal.addAlternative(alternative);
        }

        // The finished project replaces the GUI's goal only after this loop, through setGoal.
        for (int indicatorListIndex=0; indicatorListIndex<indicatorLists.size(); indicatorListIndex++) {
            ArrayList<JCheckBox> checkBoxList = checkBoxLists.get(indicatorListIndex);

            // Goals with no checked box get no group at all.
            if (checkBoxList.stream().anyMatch(c -> c.isSelected())) {
                // define group
                DefaultCriterionGroup group = new DefaultCriterionGroup();
                // The label and description without a language are set first, then each available
                // translation.
                group.setLabel(goals.get(indicatorListIndex).getLabel());
                group.setDescription(goals.get(indicatorListIndex).getDescription());
                for (String tmpLanguage : availableTranslations) {
                    group.setLabel(tmpLanguage, goals.get(indicatorListIndex).getLabel(tmpLanguage));
                    group.setDescription(tmpLanguage, goals.get(indicatorListIndex).getDescription(tmpLanguage));
                }
                projectGoal.groupsPut(group);

                for (int checkBoxIndex=0; checkBoxIndex < checkBoxList.size(); checkBoxIndex++) {
                    if (checkBoxList.get(checkBoxIndex).isSelected()) {
                        Indicator indicator = indicatorLists.get(indicatorListIndex).get(checkBoxIndex);
                        Criterion criterion = new Criterion();
                        for (String tmpLanguage : availableTranslations) {
                            criterion.setLabel(tmpLanguage, indicator.getLabel(tmpLanguage));
                            criterion.setDescription(tmpLanguage, indicator.getDescription(tmpLanguage));
                        }
                        criterion.setInverse(indicator.isInverse());

                        // use AdjustedSimpleLinear normalization
                        criterion.setNormalizationMethod(new AdjustedSimpleLinear());

                        // add criterion to project
                        projectGoal.addCriterion(criterion, group);

                        // set random value for each alternative (or zero value)
                        if (initWithRandomValues) {
                            // The alternatives were added before this loop, so each one gets a
                            // value function for this criterion. Math.random()*100 gives a
                            // constant in [0, 100). The live flag is read, so an uncommitted
                            // checkbox change still takes effect.
                            for (Alternative tmpAlternative : projectGoal.getAlternatives()) {
                                criterion.setValueFunction(tmpAlternative.getIdentifier(),
                                                           new ConstantFunction(Math.random()*100));
                            }
                        } else {
                            // Without the option every alternative gets the constant 0.
                            for (Alternative tmpAlternative : projectGoal.getAlternatives()) {
                                criterion.setValueFunction(tmpAlternative.getIdentifier(),
                                                           new ConstantFunction(0));
                            }
                        }
                    }
                }
            }
        }
        ((MCDA_GUI)getUUIF()).setGoal(projectGoal);
    }


    // ==========================================
    private void updateContent() {

    }


    // ==========================================
    public void updateFrame(final Set<String> _changed) {

    }


    // ==========================================
    public void updateLanguageLocally() {
        // update the internationalization of all components here
        setTitle(getTemplateTitle());
        // Refreshes every translated text of the window in place, without rebuilding panels or
        // changing any selection.
        bCreate.setText(getTranslation("create"));
        bCreate.setToolTipText(getTranslation("create_tt"));
        bSynchronize.setText(getTranslation("synchronize"));
        bSynchronize.setToolTipText(getTranslation("synchronize_tt"));
        cbInitWithRandomValues.setText(getTranslation("option_randomValues"));


        // Recomputing the info labels also retranslates their text and tooltips.
        updateInfoLabels();
        for (int index=0; index<iconLabels.size(); index++) {
            iconLabels.get(index).setToolTipText(goals.get(index).getDescription(getTranslator().getLanguage()));
        }
        for (int index=0; index<indicatorLists.size(); index++) {
            ArrayList<Indicator> indicatorList = indicatorLists.get(index);
            for (int indicatorIndex=0; indicatorIndex<indicatorList.size(); indicatorIndex++) {
                // Relies on checkBoxLists mirroring indicatorLists index for index, as built in
                // createPanelSDG.
                JCheckBox checkBox = checkBoxLists.get(index).get(indicatorIndex);
                checkBox.setText(
                        indicatorList.get(indicatorIndex).getLabel(getTranslator().getLanguage()) +
                        " - " +
                        StringTools.truncate(indicatorList.get(indicatorIndex).getDescription(getTranslator().getLanguage()), 20, "..."));
                checkBox.setToolTipText(indicatorList.get(indicatorIndex).getDescription(getTranslator().getLanguage()));
            }
        }
        toggleButtons.forEach(
            b -> {
                b.setText(getTranslation("toggle_all"));
                b.setToolTipText(getTranslation("toggle_all_tt"));
            }
        );
    }


    // ==========================================
    private void updateInfoLabels() {
        // Refreshes every goal's info label; infoLabels has one entry per goal.
        for (int index=0; index<infoLabels.size(); index++) {
            updateInfoLabels(index);
        }
    }


    // ==========================================
    private void updateInfoLabels(int _index) {
        ArrayList<JCheckBox> checkBoxList = checkBoxLists.get(_index);
        // Order matters: all checked, else some checked, else none. allMatch is true on an empty
        // list, so a goal without indicators shows all-selected.
        if (checkBoxList.stream().allMatch(c -> c.isSelected())) {
            infoLabels.get(_index).setIcon(ICON_SELECTED_ALL);
            infoLabels.get(_index).setText(getTranslation("selected_all"));
            infoLabels.get(_index).setToolTipText(getTranslation("selected_all_tt"));
        } else if (checkBoxList.stream().anyMatch(c -> c.isSelected())) {
            infoLabels.get(_index).setIcon(ICON_SELECTED_SOME);
            infoLabels.get(_index).setText(getTranslation("selected_some"));
            infoLabels.get(_index).setToolTipText(getTranslation("selected_some_tt"));
        } else {
            infoLabels.get(_index).setIcon(ICON_SELECTED_NONE);
            infoLabels.get(_index).setText(getTranslation("selected_none"));
            infoLabels.get(_index).setToolTipText(getTranslation("selected_none_tt"));
        }
    }


    // ==========================================
    private void initIndicatorLists() {
        // Parses the bundles into one Goal and an indicator list per goal number, counting up from
        // 1. The default bundle gives the language-less texts and each exact-locale bundle gives a
        // translation. Any exception outside the per-key handling is logged and leaves whatever
        // lists were built so far.
        try {

            // collect available indicator labels from different resource bundles
            HashMap<String, ResourceBundle> indicatorSets = new HashMap<>();
            for (Locale tmpLocale : ((MCDA_GUI)getUUIF()).getAvailableLocales()) {
               ResourceBundle indicatorSet = ResourceBundle.getBundle("indicators", tmpLocale);
               // getBundle may return a fallback bundle for another locale; the equality check
               // keeps only bundles made for exactly that locale, keyed by language code.
               if (indicatorSet.getLocale().equals(tmpLocale)) {
                   indicatorSets.put(tmpLocale.getLanguage(), indicatorSet);
               }
            }
            // retrieve default labels
            ResourceBundle indicatorSet = ResourceBundle.getBundle("indicators");

            // collect information about inverse indicators
            Properties indicatorInverse = new Properties();
            // If the inverse file cannot be read, the error is logged and the empty Properties
            // makes every indicator non-inverse through the "false" default below.
            try (InputStream input = getClass().getClassLoader().getResourceAsStream("indicatorInverse.properties")) {
                indicatorInverse.load(input);
            } catch (Exception ex) {
                LOG.warn("Failed to load indicator inverse");
            }

            // clear existing lists
            goals.clear();
            // Clearing lets a rerun rebuild the lists from scratch instead of appending.
            indicatorLists.clear();

            int index = 0;
            String value;
            String[] split;
            ArrayList<String> keys = getKeys(indicatorSet, index);
            // Goal numbers must have no gaps: the loop stops at the first number with no keys, so
            // if goal 5 has none, goals 6 and up are never read.
            while (!keys.isEmpty()) {

                Goal goal = new Goal();
                ArrayList<Indicator> indicators = new ArrayList<>();

                for (String key : keys) {
                    value = indicatorSet.getString(key);
                    try {
                        // The value is a list of quoted strings. The outer quotes are cut off and
                        // the rest is split at quote-comma-quote with optional spaces, so "a", "b"
                        // becomes [a, b] and "a" alone becomes [a].
                        split = value.substring(1, value.length()-1).split("\" *, *\"");
                        // A single element is the goal's description line; two or more make an
                        // indicator from the first two.
                        if (split.length == 1) {
                            goal.setLabel("SDG "+(index+1));
                            goal.setDescription(split[0]);

                            // check for other languages
                            for (String tmpLanguage : indicatorSets.keySet()) {
                                // getString throws when a translation lacks the key; the catch
                                // below logs it, and the goal keeps the texts set so far.
                                value = indicatorSets.get(tmpLanguage).getString(key);
                                goal.setLabel(tmpLanguage, "SDG "+(index+1));
                                goal.setDescription(tmpLanguage, value.substring(1, value.length()-1));
                            }

                        } else {
                            Indicator indicator = new Indicator();
                            indicator.setLabel(split[0]);
                            indicator.setDescription(split[1]);
                            // The inverse flag is looked up by the same bundle key, defaulting to
                            // "false".
                            indicator.setInverse(Boolean.parseBoolean(indicatorInverse.getProperty(key, "false")));

                            // check for other languages
                            for (String tmpLanguage : indicatorSets.keySet()) {
                                // If any translation is missing or has fewer than two parts, the
                                // exception skips the add below and this indicator is dropped for
                                // all languages.
                                value = indicatorSets.get(tmpLanguage).getString(key);
                                split = value.substring(1, value.length()-1).split("\" *, *\"");
                                indicator.setLabel(tmpLanguage, split[0]);
                                indicator.setDescription(tmpLanguage, split[1]);
                            }

                            indicators.add(indicator);
                        }
                    } catch (Exception ex) {
                        // Only this key is skipped; the remaining keys of the goal are still
                        // parsed.
                        LOG.warn("Failed to parse indicator line "+value);
                    }
                }

                // A goal is added even if all its keys failed, which keeps goals and
                // indicatorLists aligned by index.
                goals.add(goal);
                indicatorLists.add(indicators);
                index++;
                keys = getKeys(indicatorSet, index);

            }

            repaint();

        } catch (Exception e) {
            // Errors outside the per-key catch end parsing; the goals read so far stay in the
            // lists.
            LOG.error("Failed to load indicator labels", e);
        }

    }


    // ==========================================
    private ArrayList<String> getKeys(ResourceBundle _bundle, int index) {
        // The pattern must match the whole key: for index 0 it accepts "indicator-1" and
        // "indicator-1." followed by anything, but not "indicator-10", which belongs to index 9.
        String keyPattern = KEY_INDICATOR_PREFIX+(index+1)+"($|\\..+)";
        KeyComparator comparator = new KeyComparator();
        // Sorting with KeyComparator puts the goal key first and orders numbered sub-keys by
        // value, which fixes the order of the indicators and their checkboxes.
        return _bundle.keySet().stream()
                     .filter(k -> k.matches(keyPattern))
                     .sorted(comparator)
                     .collect(Collectors.toCollection(ArrayList::new));
    }


    // ==========================================
    private Optional<CriterionGroup> findGroup(String _label) {
        // Returns the first group whose label without a language equals _label, or an empty
        // Optional if none does.
        return getGoal().groupsGetGroups(true).stream()
                        .filter(g -> g.getLabel().equals(_label))
                        .findFirst();
    }


    // ==========================================
    private class KeyComparator implements Comparator<String> {

        /**
         * Each dot-separated part is left-padded to five characters, with "Z" if it ends in a
         * letter and "0" otherwise, and the joined results are compared as strings. For example,
         * "indicator-1.2" gives "indicator-1" plus "00002", so it sorts before "indicator-1.10",
         * which gives "indicator-1" plus "00010". Parts longer than five characters stay as they
         * are, and "indicator-1" alone sorts first because it is a prefix of the others.
         */
        @Override
        public int compare(String _o1, String _o2) {

            String processed1 = Arrays.stream(_o1.split("\\."))
                                      .map(s -> {
                                                  if (s.matches(".*[a-zA-Z]+")) {
                                                      return String.format("%5s", s).replace(" ", "Z");
                                                  } else {
                                                      return String.format("%5s", s).replace(" ", "0");
                                                  }
                                                })
                                      .collect(Collectors.joining());
            String processed2 = Arrays.stream(_o2.split("\\."))
                                      .map(s -> {
                                                  if (s.matches(".*[a-zA-Z]+")) {
                                                      return String.format("%5s", s).replace(" ", "Z");
                                                  } else {
                                                      return String.format("%5s", s).replace(" ", "0");
                                                  }
                                                 })
                                      .collect(Collectors.joining());
            // "0" sorts before "Z", so a purely numeric part sorts before a part of the same
            // length that ends in a letter.
            return processed1.compareTo(processed2);
        }
    }


    // ==========================================
    public void discardOptionsChanges() {
        // Restores the live flag and the checkbox to the committed value, only when they differ.
        if (initWithRandomValues != bufferInitWithRandomValues) {
            // reset the values to the buffered ones
            initWithRandomValues = bufferInitWithRandomValues;
            cbInitWithRandomValues.setSelected(initWithRandomValues);
            updateFrame();
        }
    }


    // ==========================================
    public void commitOptionsChanges() {
        // Writes the preference and moves the buffer forward only when the live flag differs, so
        // committing without a change stores nothing.
        if (initWithRandomValues != bufferInitWithRandomValues) {
            // store options
            this.storePreference(KEY_RANDOM_VALUES, initWithRandomValues);
            bufferInitWithRandomValues = initWithRandomValues;
        }
    }


}
