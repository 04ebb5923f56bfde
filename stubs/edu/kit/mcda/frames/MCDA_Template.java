// Plain stand-in for the MCDA host program's frame template, written from the Wizard's calls.
package edu.kit.mcda.frames;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Goal;

import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Internal frame of the host. Translations come from the bundle named after the template's class,
 * preferences are kept per package through java.util.prefs.
 */
public abstract class MCDA_Template extends JInternalFrame {


    // ==========================================
    private final MCDA_GUI main;
    private JPanel options;


    // ==========================================
    public MCDA_Template(MCDA_GUI _main) {
        super("", true, true, true, true);
        main = _main;
    }


    // ==========================================
    public JFrame getUUIF() {
        return main;
    }

    public JInternalFrame getInstance() {
        return this;
    }

    public Goal getGoal() {
        return main.getGoal();
    }

    public Locale getTranslator() {
        return main.getLocale();
    }


    // ==========================================
    public String getTranslation(String _key) {
        return ResourceBundle.getBundle(getClass().getName(), getTranslator(),
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES)).getString(_key);
    }

    public String getTemplateTitle() {
        return getTranslation("title");
    }

    public ImageIcon getIcon(String _name) {
        return new ImageIcon(getClass().getClassLoader().getResource("icons/"+_name));
    }


    // ==========================================
    public boolean loadPreference(String _key, boolean _default) {
        return Preferences.userNodeForPackage(getClass()).getBoolean(_key, _default);
    }

    public void storePreference(String _key, boolean _value) {
        Preferences preferences = Preferences.userNodeForPackage(getClass());
        preferences.putBoolean(_key, _value);
        try {
            preferences.flush();
        } catch (BackingStoreException e) {
            throw new IllegalStateException(e);
        }
    }


    // ==========================================
    public void setOptions(JPanel _options) {
        options = _options;
    }

    public JPanel getOptions() {
        return options;
    }

    public void setContent(JPanel _content, boolean _scrollable) {
        // the stand-in shows the content as it is, whatever _scrollable says
        setContentPane(_content);
    }


    // ==========================================
    public void updateFrame() {
        updateFrame(Collections.emptySet());
        revalidate();
        repaint();
    }


    // ==========================================
    public abstract void updateFrame(Set<String> _changed);

    public abstract void updateLanguageLocally();

    public abstract void discardOptionsChanges();

    public abstract void commitOptionsChanges();
}
