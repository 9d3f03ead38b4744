/*
 * Request object listing orders by id, each as a PkIdEnitity.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.eslc.model.enitity.other.PkIdEnitity;
import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ReqBatchCanceOrderEnitity extends BaseEnitity {

    public ArrayList<PkIdEnitity> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<PkIdEnitity> orders) {
        this.orders = orders;
    }

    /**
     * Null until setOrders is called, so callers must set it before reading.
     */
    private ArrayList<PkIdEnitity> orders;
}
