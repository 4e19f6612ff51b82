/*
 * Declares the two sides of the unlock screen. The presenter looks up the lock and drives the
 * Bluetooth connection. It reports each outcome back through the view's callbacks for disabled
 * Bluetooth, an unsupported lock, a faulty bike, success or an error with its code.
 */
package com.belvara.business.unlock;

import com.belvara.base.LoadCallback;
import com.belvara.model.bean.LockBean;

public interface UnlockContract {

    interface UnlockView extends LoadCallback<UnlockPresenter> {

        /**
         * 提示蓝牙未开启
         */
        void showBluetoothDisabled();

        /**
         * 显示不可用车锁
         */
        void showUnsupportedLock();

        /**
         * 显示车辆故障提示
         */
        void showFaultBike();

        /**
         * 开锁成功
         *
         * @param lock 已开锁的车锁信息
         */
        void onUnlockSuccess(LockBean lock);

        /**
         * 显示错误界面
         *
         * @param message   错误信息
         * @param errorCode 错误代码
         */
        void showError(String message, int errorCode);
    }

    interface UnlockPresenter {
        void startUnlock(String bikeId);

        void connectBle();

        void onBleTimeout();

        void onPause();

        void onDestroy();

        void retryScan();
    }
}
