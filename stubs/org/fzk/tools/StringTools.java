// Plain stand-in for the StringTools of the MCDA host program, handing on to commons-lang3.
package org.fzk.tools;

import org.apache.commons.lang3.StringUtils;

public class StringTools {

    public static String truncate(String _text, int _length, String _marker) {
        return StringUtils.abbreviate(_text, _marker, _length);
    }
}
