/*
 * Checks YxClass naming and attribute lookup: the canonical name is package and code joined by a
 * dot, or the code alone when no package is set, and an attribute's name appends # and its code.
 */
package com.brasanor.dto.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class YxClassTest {

    @Test
    void canonicalNamesWithAndWithoutPackage() {
        YxClass withPkg = new YxClass().setPkg("a.b").setCode("Order").addStrAttr("id", "编号");
        YxClass noPkg = new YxClass().setCode("Order").addStrAttr("id", "编号");
        assertEquals("a.b.Order", withPkg.readCanonicalName());
        assertEquals("Order", noPkg.readCanonicalName());
        assertEquals("a.b.Order#id", withPkg.getAttr("id").readCanonicalName());
        assertEquals("Order#id", noPkg.getAttr("id").readCanonicalName());
    }

    @Test
    void listAttrCarriesElementTypeAndUnknownAttrIsNull() {
        // Item has no attributes at all; looking up an unknown code on it still returns null
        // rather than failing.
        YxClass item = new YxClass().setPkg("cls.list").setCode("Item");
        YxClass order = new YxClass().setPkg("cls.list").setCode("Order").addListAttr("items", "明细", item);
        assertSame(item, order.getAttr("items").getSubType());
        assertNull(order.getAttr("nope"));
        assertNull(item.getAttr("nope"));
    }
}
