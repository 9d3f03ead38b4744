/*
 * Wraps a list of OrderListEntity rows but exposes only its first element.
 */
package com.draratra.eslc.model.enitity.response;

import java.util.List;

public class ResShoppingCartEntity {
    private List<OrderListEntity> rows;

    /**
     * Returns null when the list is null or empty.
     */
    public OrderListEntity getRows() {
        return rows != null && !rows.isEmpty() ? rows.get(0) : null;
    }

    public void setRows(List<OrderListEntity> rows) {
        this.rows = rows;
    }
}
