/*
 * Keeps a goal's label and description per language key, with the key "default" as the fallback.
 * Each setter writes one language entry and, while the default still holds its placeholder, copies
 * the value into the default too. Each language getter returns the stored entry or else the
 * default.
 */
package edu.kit.esd.mcda;

public class Goal {

	private java.util.HashMap<String, String> labels;
	private java.util.HashMap<String, String> descriptions;
	public Goal () {
	    labels = new java.util.HashMap<>();
	    descriptions = new java.util.HashMap<>();
	    // Both setters go through the language overloads, so the placeholders are stored under
	    // "default".
	    this.setLabel("undefined");
	    this.setDescription("No description");
	}
	public String getLabel() {
	    return labels.get("default");
	}
	/**
	 * A language with no entry, e.g. "fr" when only "de" was set, yields the default value rather
	 * than null.
	 */
	public String getLabel(String _language) {
	    String __label;
	    if (labels.containsKey(_language)) {
	        __label = labels.get(_language);
        } else {
	        __label = labels.get("default");
        }
	    return __label;
	}
    public void setLabel(String _label) {
	    this.setLabel("default", _label);
	}
    public void setLabel(String _language, String _label) {
	    labels.put(_language, _label);
	    // the first real label also replaces the placeholder default
	    if (labels.get("default").equals("undefined")) {
	        labels.put("default", _label);
        }
	}

	public String getDescription() {
	    return descriptions.get("default");
	}
	public String getDescription(String _language) {
        String __description;
        if (descriptions.containsKey(_language)) {
            __description = descriptions.get(_language);
        } else {
            __description = descriptions.get("default");
        }
        return __description;
	}
    public void setDescription(String _description) {
        this.setDescription("default", _description);
    }
    public void setDescription(String _language, String _description) {
	    if (_description == null || _description.isEmpty()) {
	        if ("default".equals(_language)) {
                // Clearing the default restores the placeholder, so the next non-empty description
                // in any language becomes the default again.
                descriptions.put("default", "No description");
            } else {
	            // Removing the entry makes later lookups for this language fall back to the
	            // default.
	            descriptions.remove(_language);
            }
        } else {
            descriptions.put(_language, _description);
            // the first real description also replaces the placeholder default
            if (descriptions.get("default").equals("No description")) {
                descriptions.put("default", _description);
            }
        }
    }
}
