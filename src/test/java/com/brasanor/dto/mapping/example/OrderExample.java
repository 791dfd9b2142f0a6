/*
 * Runs as a standalone program: defines the shop and dto classes, registers Item-to-Line and
 * Order-to-OrderDto pairs, then round-trips one order and prints both sides.
 */
package com.brasanor.dto.mapping.example;

import com.brasanor.dto.mapping.DataCopier;
import com.brasanor.dto.mapping.YxClass;
import com.brasanor.dto.mapping.YxClassRef;
import com.brasanor.dto.mapping.YxData;

import java.util.List;

/**
 * 示例: 订单(含明细列表)复制为订单DTO(含行列表), 再通过反向映射复制回订单
 */
public class OrderExample {

    public static void main(String[] args) {
        YxClass item = new YxClass().setPkg("shop").setCode("Item").addStrAttr("sku", "商品").addNumAttr("qty", "数量");
        YxClass line = new YxClass().setPkg("dto").setCode("Line").addStrAttr("product", "商品").addNumAttr("count", "数量");
        YxClass order = new YxClass().setPkg("shop").setCode("Order").addStrAttr("id", "编号").addListAttr("items", "明细", item);
        YxClass orderDto = new YxClass().setPkg("dto").setCode("OrderDto").addStrAttr("orderId", "编号").addListAttr("lines", "行", line);

        // The list pair items to lines relies on this element mapping to turn each Item into a
        // Line.
        DataCopier.regeditClassRef(new YxClassRef(item, line).addFieldRef("sku", "product").addFieldRef("qty", "count"));
        DataCopier.regeditClassRef(new YxClassRef(order, orderDto).addFieldRef("id", "orderId").addFieldRef("items", "lines"));

        YxData data = new YxData(order);
        data.put("id", "A-1");
        data.put("items", List.of(newItem(item, "apple", 2), newItem(item, "pear", 5)));

        // Each entry in the resulting lines list is YxData, hence the cast when printing.
        YxData dto = DataCopier.copy(data, orderDto);
        System.out.println("DTO: " + dto.get("orderId") + ", lines:");
        for (Object dtoLine : (List<?>) dto.get("lines")) {
            System.out.println("  line: " + ((YxData) dtoLine).readValues());
        }

        // No OrderDto-to-Order mapping is registered; the copy back uses the reverse side of the
        // registrations above, so id, sku and qty return under their original names.
        YxData back = DataCopier.copy(dto, order);
        System.out.println("Order: " + back.get("id") + ", items:");
        for (Object backItem : (List<?>) back.get("items")) {
            System.out.println("  item: " + ((YxData) backItem).readValues());
        }
    }

    /**
     * Builds one typed Item entry; qty is stored as a boxed Integer.
     */
    private static YxData newItem(YxClass item, String sku, int qty) {
        YxData data = new YxData(item);
        data.put("sku", sku);
        data.put("qty", qty);
        return data;
    }
}
