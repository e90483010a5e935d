/*
 * Routes an ad click to a destination chosen by the ad's jump command: an external browser, an
 * in-app web page, the login screen, the upload screen through EventBus, or the main screen
 * focused on one order. adonClick works on cpInfo, built from the clicked ad, and writes any
 * resolved page URL into cpInfo only, which toInWebPage then opens. The paid-page commands first
 * check login and, when logged out, open login with a mode derived from source. The ADMIN command
 * reads the shared order list, stores the matching order's position in Constants.POSITON and posts
 * the list so the main screen can show it.
 */
package com.gallelia.ddy.tools.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.event.ManageEvent;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 描述：广告点击工具类
 */
public class AdOnclick
{
    /**
     * Commands other than those listed, including "NONE", fall through every branch and the click
     * does nothing.
     */
    public void adonClick(Context context, AdBaseInfo baseInfo, int source)
    {
        AdBaseInfo cpInfo = new AdBaseInfo(baseInfo);
        if (!cpInfo.JumpCommand.equals("NONE"))
        {
            if (cpInfo.JumpCommand.equals("WL"))
            {
                toOutWebPage(context, cpInfo.JumpParameter, source);
            }
            else if (cpInfo.JumpCommand.equals("NL"))
            {
                toInWebPage(context, cpInfo, source);
            }
            else if (cpInfo.JumpCommand.equals("CZXF"))
            {
                try
                {
                    if (LoginManager.getInstance().isLogin())
                    {
                        // The ad's parameter is turned into a page URL by PresetManger, and that
                        // URL replaces cpInfo.JumpParameter so toInWebPage opens the resolved page
                        // instead of the raw parameter.
                        String url = PresetManger.getInstance().getExecuteUrl(baseInfo.JumpParameter);
                        cpInfo.JumpParameter = url;
                        toInWebPage(context, cpInfo, source);
                    }
                    else
                    {
                        // Source 1 opens login in mode 2 and any other source uses mode 0.
                        LoginActivity.toLoginActivity(context, source == 1 ? 2 : 0);
                    }
                }
                catch (Exception e)
                {
                    // Any exception while resolving or opening is only printed, so the click ends
                    // without navigation.
                    e.printStackTrace();
                }
            }
            else if (cpInfo.JumpCommand.equals("YKXF"))
            {
                try
                {
                    if (LoginManager.getInstance().isLogin())
                    {
                        // The parameter must be a decimal int; text such as "abc" throws
                        // NumberFormatException, which the catch below prints, and no page opens.
                        int order = Integer.parseInt(baseInfo.JumpParameter);
                        String url = PresetManger.getInstance().getMonthCardRenewPage(order);
                        cpInfo.JumpParameter = url;
                        toInWebPage(context, cpInfo, source);
                    }
                    else
                    {
                        LoginActivity.toLoginActivity(context, source == 1 ? 2 : 0);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (cpInfo.JumpCommand.equals("VIPCZ"))
            {
                try
                {
                    if (LoginManager.getInstance().isLogin())
                    {
                        // Unlike CZXF and YKXF, the ad's parameter is ignored here and 0L is
                        // passed to build the page URL.
                        String url = PresetManger.getInstance().getVMonthCardPayPage(0L);
                        cpInfo.JumpParameter = url;
                        toInWebPage(context, cpInfo, source);
                    }
                    else
                    {
                        LoginActivity.toLoginActivity(context, source == 1 ? 2 : 0);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (cpInfo.JumpCommand.equals("GVIPCZ"))
            {
                try
                {
                    if (LoginManager.getInstance().isLogin())
                    {
                        String url = PresetManger.getInstance().getGMonthCardPayPage(0L);
                        cpInfo.JumpParameter = url;
                        toInWebPage(context, cpInfo, source);
                    }
                    else
                    {
                        LoginActivity.toLoginActivity(context, source == 1 ? 2 : 0);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (cpInfo.JumpCommand.equals("SCYY"))
            {
                if (!LoginManager.getInstance().isLogin())
                {
                    // This branch calls the one-argument login entry, so source does not pick a
                    // login mode here.
                    LoginActivity.toLoginActivity(context);
                }
                else
                {
                    // The statistics event is recorded before the upload screen is requested
                    // through the event bus.
                    UmengStatisticalManager.onEvent(BaseApplication.getInstance(), "40001");

                    EventBus.getDefault().post(new ManageEvent.StartUploadApkActivity());
                }
            }
            else if (cpInfo.JumpCommand.equals("ADMIN"))
            {
                ArrayList<OrderInfoRespone> infolist = OrderManager.getInstance().getInfolist();
                // With a null or empty order list the ADMIN click does nothing at all.
                if (infolist != null && !infolist.isEmpty())
                {
                    long orderId = 0;
                    try
                    {
                        // If the parameter does not parse, orderId stays 0 and can only match an
                        // order whose OrderId is 0.
                        orderId = Long.parseLong(cpInfo.JumpParameter);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < infolist.size(); i++)
                    {
                        OrderInfoRespone orderInfoRespone = infolist.get(i);
                        if (orderId == orderInfoRespone.OrderId)
                        {
                            // The stored position is one-based: a match at index 2 sets POSITON to
                            // 3; with no match POSITON keeps whatever value it had before.
                            Constants.POSITON = i + 1;
                            break;
                        }
                    }
                    // FreashType is set before the main screen opens and the list event is posted,
                    // so code reacting to either already sees 4.
                    OrderManager.getInstance().FreashType = 4;
                    IntentUtils.toMainActivity(context, 0);
                    EventBus.getDefault().post(new MyEvent.GetOrderListSuccess(infolist));
                }
            }
        }
    }

    private void toInWebPage(Context context, AdBaseInfo baseInfo, int source)
    {
        // A null or empty URL is silently ignored, which covers resolver calls that return
        // nothing.
        if (!TextUtils.isEmpty(baseInfo.JumpParameter))
        {
            WXPayEntryActivity.toWXPayEntryActivity(context, baseInfo.JumpParameter, baseInfo.Title, source);
        }
    }

    public void toOutWebPage(Context context, String url, int source)
    {
        // Unlike toInWebPage, the URL is passed on without an emptiness check.
        IntentUtils.toOutOfBrowser1(context, url, source);
    }
}
