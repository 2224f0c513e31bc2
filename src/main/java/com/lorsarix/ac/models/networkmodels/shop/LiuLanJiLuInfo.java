package com.lorsarix.ac.models.networkmodels.shop;

/**
 * 浏览记录
 */
public class LiuLanJiLuInfo {
}
