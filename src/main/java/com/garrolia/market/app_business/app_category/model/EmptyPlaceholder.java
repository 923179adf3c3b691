package com.garrolia.market.app_business.app_category.model;

/**
 * 占位对象
 **/
public class EmptyPlaceholder {
}
