/*
 * IsLastPage is an int flag rather than a boolean, and PageSize starts at 20 for a new instance.
 */
package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 分页状态，IsLastPage 为 1 表示已是最后一页
 */
public class PageDInfo implements Serializable {
    public int IsLastPage;
    public int CurrentPage;
    public int PageSize = 20;
}
