/*
 * Wraps a single pkId string so a list of ids can be sent as objects, as ReqBatchCanceOrderEnitity
 * does.
 */
package com.draratra.eslc.model.enitity.other;

import com.draratra.frame.base.BaseEnitity;

public class PkIdEnitity extends BaseEnitity {
    private String pkId;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }
}
