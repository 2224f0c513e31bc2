package com.lorsarix.ac.models.networkmodels.more;

/**
 * 使用帮助：data 为 Html 文本
 */
public class MoreUseHelpInfo extends MoreUseMessageInfo {
}
