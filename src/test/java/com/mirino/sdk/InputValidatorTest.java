/*
 * Pins InputValidator's rules with at least one passing and one failing input per rule, plus a
 * null input for the phone check.
 */
package com.mirino.sdk;

import com.mirino.sdk.utils.InputValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(InputValidator.isValidPhone("13800138000"));
        // Each failing phone breaks one rule: the first has the wrong first digit, the second is
        // one digit short.
        assertFalse(InputValidator.isValidPhone("23800138000"));
        assertFalse(InputValidator.isValidPhone("1380013800"));
        assertFalse(InputValidator.isValidPhone(null));
    }

    @Test
    public void accountPasswordAndIdCardRules() {
        assertTrue(InputValidator.isValidAccount("player_01"));
        assertFalse(InputValidator.isValidAccount("abc"));
        assertTrue(InputValidator.isValidPassword("secret1"));
        // The space is outside the visible range the password pattern allows, though the length is
        // within 6 to 20.
        assertFalse(InputValidator.isValidPassword("has space"));
        assertTrue(InputValidator.isValidIdCard("11010519491231002X"));
        // Sixteen characters, two short of the eighteen the ID pattern requires.
        assertFalse(InputValidator.isValidIdCard("1101051949123100"));
        // Equal bounds check that both ends are inclusive.
        assertTrue(InputValidator.isLengthBetween("1234", 4, 4));
        assertFalse(InputValidator.isLengthBetween("123", 4, 4));
    }
}
