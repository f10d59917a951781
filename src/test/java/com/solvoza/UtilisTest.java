/*
 * Checks Utilis's section cutter and password rule at their edges.
 */
package com.solvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvoza.tool.Utilis;

import org.junit.Test;

public class UtilisTest {

    @Test
    public void sectionValueIsBetweenTheFirstBeginAndTheNextEnd() {
        assertEquals("A", Utilis.getSectionValue("<t>A</t><t>B</t>", "<t>", "</t>"));
        assertEquals("", Utilis.getSectionValue("<u>A</u>", "<t>", "</t>"));
        // The end comes before begin, so nothing after begin ends the section.
        assertEquals("", Utilis.getSectionValue("</t><t>A", "<t>", "</t>"));
    }

    @Test
    public void passwordIsSixToSixteenLettersOrDigits() {
        String[] err = new String[1];
        assertTrue(Utilis.isCorrectPassWord("abc123", err));
        // Sixteen characters, the top of the range, are accepted.
        assertTrue(Utilis.isCorrectPassWord("abcdefgh12345678", err));
        assertFalse(Utilis.isCorrectPassWord("abc12", err));
        assertEquals("密码长度应为6到16位", err[0]);
        // Seventeen characters fail on length.
        assertFalse(Utilis.isCorrectPassWord("abcdefgh123456789", err));
        // Seven characters pass the length check, so the underscore sets the other message.
        assertFalse(Utilis.isCorrectPassWord("abc_123", err));
        assertEquals("密码只能包含字母和数字", err[0]);
    }
}
