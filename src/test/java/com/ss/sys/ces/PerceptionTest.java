package com.ss.sys.ces;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** The security core's hex rule: two lower-case digits a byte, negative bytes included. */
public class PerceptionTest {

    @Test
    public void bytesBecomeTwoLowerCaseHexDigitsEachWithinTheirRange() {
        assertEquals("0aff80", Perception.toHex(new byte[]{0x0A, (byte) 0xFF, (byte) 0x80}));
        assertEquals("ff", Perception.toHex(new byte[]{0x0A, (byte) 0xFF, (byte) 0x80}, 1, 1));
        assertThrows(IndexOutOfBoundsException.class, () -> Perception.toHex(new byte[2], 1, 2));
    }
}
