/*
 * Checks how a YxClassRef validates field pairs against its two classes and how flip reverses it,
 * each with JUnit assertions on the thrown messages or the resulting pairs.
 */
package com.brasanor.dto.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasanor.exceptions.BizException;
import org.junit.jupiter.api.Test;

class YxClassRefTest {

    /**
     * The two classes use different attribute codes, so every pair must be named explicitly.
     */
    private final YxClass order = new YxClass().setPkg("ref").setCode("Order").addStrAttr("id", "编号").addStrAttr("name", "名称");
    private final YxClass dto = new YxClass().setPkg("ref").setCode("Dto").addStrAttr("orderId", "编号").addStrAttr("customer", "客户");

    @Test
    void addFieldRefRejectsMissingAttributesAndSecondTarget() {
        YxClass empty = new YxClass().setPkg("p").setCode("Empty");
        BizException missingSource = assertThrows(BizException.class, () -> new YxClassRef(empty, dto).addFieldRef("id", "orderId"));
        // The message ends with the source class's canonical name and the attribute code joined by
        // @.
        assertTrue(missingSource.getMessage().startsWith("源对象属性不存在") && missingSource.getMessage().endsWith("p.Empty@id"));
        BizException missingTarget = assertThrows(BizException.class, () -> new YxClassRef(order, dto).addFieldRef("id", "nope"));
        assertTrue(missingTarget.getMessage().startsWith("目标对象属性不存在"));

        YxClassRef ref = new YxClassRef(order, dto);
        assertTrue(ref.isEmpty());
        // A field pair with no source attribute counts as empty.
        assertTrue(new YxFieldRef(null, order.getAttr("id")).isEmpty());
        // Repeating an identical pair is accepted; only a second, different target for the same
        // source attribute is rejected.
        ref.addFieldRef("id", "orderId").addFieldRef("id", "orderId");
        assertFalse(ref.isEmpty());
        BizException dup = assertThrows(BizException.class, () -> ref.addFieldRef("id", "customer"));
        assertTrue(dup.getMessage().startsWith("对象属于已定义"));
    }

    @Test
    void flipSwapsClassesAndFieldPairs() {
        // Flipping swaps from and to on the class ref and on every pair, and keeps the pairs in
        // their original order.
        YxClassRef flipped = new YxClassRef(order, dto).addFieldRef("id", "orderId").addFieldRef("name", "customer").flip();
        assertSame(dto, flipped.from());
        assertSame(order, flipped.to());
        assertEquals(2, flipped.ref().size());
        assertSame(dto.getAttr("orderId"), flipped.ref().get(0).from());
        assertSame(order.getAttr("id"), flipped.ref().get(0).to());
        assertSame(dto.getAttr("customer"), flipped.ref().get(1).from());
        assertSame(order.getAttr("name"), flipped.ref().get(1).to());
    }
}
