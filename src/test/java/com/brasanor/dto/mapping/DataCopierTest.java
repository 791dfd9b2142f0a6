/*
 * Exercises DataCopier through JUnit tests. Each test builds YxClass definitions with the helpers,
 * registers YxClassRef mappings, copies YxData, then checks the result's class and the values read
 * back. The cases cover which registration wins and in which direction it applies, untyped input,
 * missing mappings, list fields converted element by element, mappings reached through a
 * sub-property, and the depth limit on a caller-supplied trace list.
 */
package com.brasanor.dto.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * DataCopier 的注册表是静态的: 每个测试使用自己包名下的定义
 */
class DataCopierTest {

    /**
     * Attributes a and b let a mapping send a value to a field other than its own name, so the
     * result shows which pair was used.
     */
    private static YxClass twoFieldClass(String pkg, String code) {
        return new YxClass().setPkg(pkg).setCode(code).addStrAttr("a", "甲").addStrAttr("b", "乙");
    }

    /**
     * Typed one-entry data; the class is what lets the two-argument copy find the source side of a
     * mapping.
     */
    private static YxData data(YxClass type, String key, Object value) {
        YxData data = new YxData(type);
        data.put(key, value);
        return data;
    }

    @Test
    void registerStoresBothDirectionsAndFirstWins() {
        YxClass left = twoFieldClass("reg", "Left");
        YxClass right = twoFieldClass("reg", "Right");
        DataCopier.regeditClassRef(new YxClassRef(left, right).addFieldRef("a", "b"));
        // Copying a=x below still produces only b=x, so this second mapping of the same pair is
        // not the one used.
        DataCopier.regeditClassRef(new YxClassRef(left, right).addFieldRef("a", "a"));
        assertEquals(Map.of("b", "x"), DataCopier.copy(data(left, "a", "x"), right).readValues());
        // Only left-to-right was registered, yet right-to-left copying works: b=y comes back as
        // a=y through the reversed pairs.
        assertEquals(Map.of("a", "y"), DataCopier.copy(data(right, "b", "y"), left).readValues());
    }

    @Test
    void copyByRegisteredMapping() {
        YxClass from = twoFieldClass("copy", "From");
        YxClass to = twoFieldClass("copy", "To");
        DataCopier.regeditClassRef(new YxClassRef(from, to).addFieldRef("a", "b").addFieldRef("b", "a"));
        YxData output = DataCopier.copy(data(from, "a", "x"), to);
        assertSame(to, output.getYxClass());
        assertEquals(Map.of("b", "x"), output.readValues());

        // Data without a class cannot be copied by target alone; passing the source class as the
        // third argument makes the same map copy.
        YxData untyped = new YxData();
        untyped.put("a", "x");
        RuntimeException noType = assertThrows(RuntimeException.class, () -> DataCopier.copy(untyped, to));
        assertEquals("需要指定输入数据的定义格式", noType.getMessage());
        assertEquals(Map.of("b", "x"), DataCopier.copy(untyped, to, from).readValues());

        // With no From-to-Other mapping the copy fails; a separately built class with From's
        // package and code instead gets the input object back unchanged.
        RuntimeException noRef = assertThrows(RuntimeException.class, () -> DataCopier.copy(data(from, "a", "x"), twoFieldClass("copy", "Other")));
        assertTrue(noRef.getMessage().startsWith("映射关系未定义"));
        YxData same = data(from, "a", "x");
        assertSame(same, DataCopier.copy(same, twoFieldClass("copy", "From")));
    }

    @Test
    void copyListElementByElement() {
        YxClass item = twoFieldClass("list", "Item");
        YxClass line = twoFieldClass("list", "Line");
        YxClass order = new YxClass().setPkg("list").setCode("Order").addListAttr("items", "明细", item);
        YxClass dto = new YxClass().setPkg("list").setCode("Dto").addListAttr("lines", "行", line);
        DataCopier.regeditClassRef(new YxClassRef(item, line).addFieldRef("a", "b"));
        DataCopier.regeditClassRef(new YxClassRef(order, dto).addFieldRef("items", "lines"));
        // The list mixes a typed YxData with a plain Map; both become Line data, each renamed from
        // a to b by the Item-to-Line mapping.
        YxData output = DataCopier.copy(data(order, "items", List.of(data(item, "a", "1"), Map.of("a", "2"))), dto);
        List<YxData> lines = (List<YxData>) output.get("lines");
        assertEquals(2, lines.size());
        assertSame(line, lines.get(0).getYxClass());
        assertEquals(Map.of("b", "1"), lines.get(0).readValues());
        assertEquals(Map.of("b", "2"), lines.get(1).readValues());
    }

    @Test
    void copyThroughSubProperty() {
        YxClass item = twoFieldClass("sub", "Item");
        YxClass target = twoFieldClass("sub", "Target");
        YxClass main = new YxClass().setPkg("sub").setCode("Main").addListAttr("items", "明细", item);
        // Main-to-Target is registered with no field pairs; the values arrive through the
        // sub-property mapping on items instead.
        DataCopier.regeditClassRef(new YxClassRef(main, target));
        DataCopier.regeditSubPropClassRef(main, "items", new YxClassRef(item, target).addFieldRef("a", "b"));
        // Two elements go in but the result holds only b=1, taken from the first element.
        assertEquals(Map.of("b", "1"), DataCopier.copy(data(main, "items", List.of(Map.of("a", "1"), Map.of("a", "2"))), target).readValues());

        // An empty list gives an empty Target-typed result, while a non-list value under items
        // gives null.
        YxData fromEmpty = DataCopier.copy(data(main, "items", List.of()), target);
        assertSame(target, fromEmpty.getYxClass());
        assertTrue(fromEmpty.isEmpty());
        assertNull(DataCopier.copy(data(main, "items", "x"), target));

        // Registering on an attribute Main does not declare is accepted here; the failure only
        // surfaces when copying.
        DataCopier.regeditSubPropClassRef(main, "missing", new YxClassRef(item, target).addFieldRef("a", "b"));
        RuntimeException undeclared = assertThrows(RuntimeException.class, () -> DataCopier.copy(data(main, "missing", List.of()), target));
        assertTrue(undeclared.getMessage().contains("未通过YxClass方式声明属性"));
    }

    @Test
    void sharedTraceStackRefusedOnFourthCall() {
        YxClass from = twoFieldClass("deep", "From");
        YxClass to = twoFieldClass("deep", "To");
        DataCopier.regeditClassRef(new YxClassRef(from, to).addFieldRef("a", "a"));
        ArrayList<YxClassRef> trace = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The same trace list is passed every time and kept between calls; three copies
            // succeed and the fourth is refused as too deep.
            DataCopier.copy(data(from, "a", "x"), to, from, trace);
        }
        RuntimeException deep = assertThrows(RuntimeException.class, () -> DataCopier.copy(data(from, "a", "x"), to, from, trace));
        assertTrue(deep.getMessage().startsWith("复制层次过深"));
    }
}
