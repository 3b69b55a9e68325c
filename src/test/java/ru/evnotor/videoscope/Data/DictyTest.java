/*
 * Unit tests of Dicty's keyed values. They cover adding, setting and removing by key, copying,
 * building from arrays or lists, and rejecting bad input with IllegalArgumentException. They also
 * check its JSON text output, with and without single-quote mode, and the escaping of quotes,
 * backslashes and newlines.
 */
package ru.evnotor.videoscope.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DictyTest {

    @Test
    public void valuesByKey() {
        Dicty d = new Dicty(new String[]{"a", "b"}, new Object[]{1, "x"});
        d.add("c", 2.5);
        d.set("a", 10);
        d.addORset("b", "y");
        d.addORset("d", null);
        // The size is 4: keys a, b and c come from construction and add, and d comes from
        // addORset. Setting a and b adds nothing.
        assertEquals(4, d.Size());
        assertEquals(10, (int) d.get("a"));
        assertEquals("y", d.get("b"));
        d.remove("c");
        assertFalse(d.isExist("c"));
        assertTrue(d.isExist("d"));
        assertEquals(Arrays.asList("a", "b", "d"), d.getKeysS());

        // The copy must not share its values with d: setting a in the copy leaves d's a at 10.
        Dicty copy = new Dicty(d);
        copy.set("a", 11);
        assertEquals(10, (int) d.get("a"));
        // The keys a, b and d are paired in order with 1, 2 and 3, so d maps to 3.
        Dicty fromLists = new Dicty(new ArrayList<>(d.getKeys()), new ArrayList<>(Arrays.asList(1, 2, 3)));
        assertEquals(3, (int) fromLists.get("d"));
    }

    @Test
    public void badInputThrowsIllegalArgument() {
        // Key 1 is not a String. Construction accepts it, but getKeysS throws later.
        Dicty d = new Dicty(new Object[]{"a", 1}, new Object[]{1, 2});
        assertThrows(IllegalArgumentException.class, () -> new Dicty(null, new Object[0]));
        assertThrows(IllegalArgumentException.class, () -> new Dicty(new Object[0], null));
        assertThrows(IllegalArgumentException.class, () -> new Dicty(new Object[]{"a"}, new Object[0]));
        assertThrows(IllegalArgumentException.class, () -> new Dicty(new ArrayList<>(), new ArrayList<>(Arrays.asList(1))));
        // add rejects a key that already exists, while set, get and remove reject a key that is
        // absent.
        assertThrows(IllegalArgumentException.class, () -> d.add("a", 3));
        assertThrows(IllegalArgumentException.class, () -> d.set("z", 3));
        assertThrows(IllegalArgumentException.class, () -> d.get("z"));
        assertThrows(IllegalArgumentException.class, () -> d.remove("z"));
        assertThrows(IllegalArgumentException.class, d::getKeysS);
    }

    @Test
    public void jsonText() {
        ArrayList<Object> list = new ArrayList<>(Arrays.asList(1, "a"));
        Dicty inner = new Dicty(new String[]{"k"}, new Object[]{true});
        Dicty d = new Dicty(new String[]{"s", "i", "n", "l", "a", "d"},
                new Object[]{"x", 1, null, list, new int[]{2, 3}, inner});
        // Strings are quoted while numbers, lists and int arrays are bare. A null value becomes
        // the quoted text Null, and the boolean inside the nested Dicty is quoted as text.
        assertEquals("{\"s\":\"x\",\"i\":1,\"n\":\"Null\",\"l\":[1,\"a\"],\"a\":[2,3],\"d\":{\"k\":\"true\"}}", d.getJson());
        // With the true flag every value is wrapped in single quotes, including numbers and nested
        // objects, and inner quotes are left unescaped.
        assertEquals("{'s':'x','i':'1','n':'Null','l':'[1,'a']','a':'[2,3]','d':'{'k':'true'}'}", d.getJson(true));
        assertEquals("\"1.5\"", d.getString(1.5, "\"", true));
        assertEquals("7", d.getString(7L, "\"", false));
        assertEquals("\"not supportet type\"", d.getString(new Object(), "'", false));
        assertEquals("[1, a]", d.getString(list));
        Dicty quoted = new Dicty(new String[]{"say \"hi\""}, new Object[]{"a\\b\nc"});
        // Both keys and values are escaped: a quote becomes backslash-quote, a backslash is
        // doubled, and a newline becomes backslash-n.
        assertEquals("{\"say \\\"hi\\\"\":\"a\\\\b\\nc\"}", quoted.getJson());
    }
}
