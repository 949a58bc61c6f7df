/*
 * Gives EventBus a prebuilt table of which handler methods each subscriber class has, so it can
 * look them up by class instead of scanning the class. The static block fills one shared map once,
 * when the class loads, through register. After that, getSubscriberInfo only reads the map. Each
 * entry names a handler method, the event type it takes and the thread it runs on. Every handler
 * listed here runs on the main thread.
 */
package com.mireto.app;

import com.mireto.app.Vo.AlarmEventVo;
import com.mireto.app.Vo.EventBusAdAction;
import com.mireto.app.Vo.EventBusHomeVo;
import com.mireto.app.Vo.EventBusLogoutVo;
import com.mireto.app.Vo.EventBusMeterMsgVo;
import com.mireto.app.Vo.EventBusMsgVo;
import com.mireto.app.Vo.EventBusUIVo;
import com.bb.prize.activity.HomeActivity;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.MineActivity;
import com.bb.prize.business.drink.activity.DrinkSuccess2Activity;
import com.bb.prize.business.fuli.MeterTaskListActivity;
import com.bb.prize.fragment.main.HomeFragment;
import com.bb.prize.download.progress.event.DownloadEventVo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus 订阅者索引
 */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the subscriber's own class. The map is written only inside the static initializer,
     * so later reads see a complete table.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap=new HashMap<Class<?>,SubscriberInfo>();
    static{
        // The true flag asks EventBus to also check superclasses. EventBus finds each handler by
        // its name and event parameter type, so renaming a handler or changing its event type
        // means updating its entry here.
        register(new SimpleSubscriberInfo(MineActivity.class,true,new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("mineNotify", EventBusHomeVo.class,ThreadMode.MAIN),
        }));
        // This onJumpPage and MeterTaskListActivity's onJumpPage take different event types. They
        // live on different classes, so each has its own entry.
        register(new SimpleSubscriberInfo(MainActivity.class,true,new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onJumpPage", EventBusMsgVo.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(DrinkSuccess2Activity.class,true,new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("adClick", EventBusAdAction.class, ThreadMode.MAIN),
        }));
        // One class can take several event types: this entry lists two handlers.
        register(new SimpleSubscriberInfo(HomeActivity.class,true,new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refurbish", EventBusUIVo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("logout", EventBusLogoutVo.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(MeterTaskListActivity.class,true,new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onJumpPage", EventBusMeterMsgVo.class, ThreadMode.MAIN),
        }));

        // EventBusHomeVo is also listed for MineActivity, so one post of it reaches both
        // registered subscribers.
        register(new SimpleSubscriberInfo(HomeFragment.class,true,new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("alarmEvent", AlarmEventVo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("downloadEventProgress", DownloadEventVo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("homeNotify", EventBusHomeVo.class, ThreadMode.MAIN),
        }));
    }

    /**
     * A second register call for the same class replaces the earlier entry instead of merging the
     * two method lists.
     */
    private static void register(SubscriberInfo subscriberInfo){
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(),subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class that has no entry in the table.
        SubscriberInfo info=subscriberInfoMap.get(subscriberClass);
        if (null!=info){
            return info;
        }else {
            return null;
        }
    }
}
