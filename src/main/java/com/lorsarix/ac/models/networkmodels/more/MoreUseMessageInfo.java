/*
 * Exposes the HTML text through getData, which returns the base class's getDataCode value.
 */
package com.lorsarix.ac.models.networkmodels.more;

import com.lorsarix.ac.models.CommonReturnDataInfo;

/**
 * 使用条款、免责声明：data 为 Html 文本
 */
public class MoreUseMessageInfo extends CommonReturnDataInfo {

    public String getData() {
        return getDataCode();
    }
}
