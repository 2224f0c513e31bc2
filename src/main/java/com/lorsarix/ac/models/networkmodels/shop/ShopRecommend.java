package com.lorsarix.ac.models.networkmodels.shop;

/**
 * 掌柜推荐: the same rows of index/zgrecomment as ZhangGuiTuiJianInfo.
 */
public class ShopRecommend extends ZhangGuiTuiJianInfo {
}
