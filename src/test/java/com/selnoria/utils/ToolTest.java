/*
 * Checks Tool.hasEmojiOrSpecific: letters, digits, spaces and hyphens pass, while a surrogate-pair
 * character, a symbol character or a less-than sign is flagged.
 */
package com.selnoria.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ToolTest {
    @Test
    public void groupNamesWithEmojiOrXmlCharactersAreRefused() {
        assertFalse(Tool.hasEmojiOrSpecific("交易群 A-1"));
        assertTrue(Tool.hasEmojiOrSpecific("交易群\uD83D\uDE00"));
        assertTrue(Tool.hasEmojiOrSpecific("晴\u2600"));
        assertTrue(Tool.hasEmojiOrSpecific("a<b"));
    }
}
