/*
 * Response wrapper holding a list of AddressEntity rows.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ResAddressEntity extends BaseEnitity {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set; the getter returns it as is.
     */
    private List<AddressEntity> rows;

    public List<AddressEntity> getRows() {
        return rows;
    }

    public void setRows(List<AddressEntity> rows) {
        this.rows = rows;
    }
}
