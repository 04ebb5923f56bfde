// Plain stand-in for the MCDA host program's alternative, written from the Wizard's calls.
package edu.kit.mcda.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;

/**
 * An alternative of a project: identifier and name, exported to and imported from XML.
 */
public class Alternative {


    // ==========================================
    private String identifier = UUID.randomUUID().toString();
    private String name = "";


    // ==========================================
    public Alternative() {
    }

    public Alternative(String _name) {
        name = _name;
    }


    // ==========================================
    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }


    // ==========================================
    public String exportToXML() {
        Properties properties = new Properties();
        properties.setProperty("identifier", identifier);
        properties.setProperty("name", name);
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            properties.storeToXML(output, "alternative", StandardCharsets.UTF_8);
            return output.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void importFromXML(String _xml) {
        Properties properties = new Properties();
        try {
            properties.loadFromXML(new ByteArrayInputStream(_xml.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        identifier = properties.getProperty("identifier");
        name = properties.getProperty("name");
    }
}
