package com.belvara.lock.control;

import com.belvara.TestRider;
import com.belvara.callback.ResponseCallback;
import com.belvara.config.LockTypeUtils;
import com.belvara.model.bean.CommitRecordResult;
import com.belvara.model.bean.LockBean;
import com.belvara.model.bean.LockRecord;
import com.belvara.model.impl.LockRepository;
import com.galtavia.smartlocker.ble.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ride after an unlock: the controller hands the lock's records over and closing the lock ends the ride. */
@RunWith(RobolectricTestRunner.class)
public class BleRideLockControllerTest {

    private final List<LockRecord> committed = new ArrayList<>();

    @Test
    public void recordsAreCommittedAndClosingTheLockEndsTheRide() {
        TestRider.ready("SG100001");
        LockBean lock = TestRider.unlock("100001");
        assertEquals(3, TestRider.orderStatus());

        LockController controller = LockTypeUtils.createController(lock.getLockType());
        controller.start(null, lock.getLockId(), false, record -> commit(controller, record));
        TestRider.waitFor(() -> committed.size() == 1);
        assertTrue(committed.get(0).isUnLock());
        assertEquals(3, TestRider.orderStatus());

        StandInLock.lock();
        TestRider.waitFor(() -> committed.size() == 2);
        assertTrue(committed.get(1).isCloseLock());
        assertEquals(4, TestRider.orderStatus());
        // the unlock record was deleted on the lock, so it was handed over once only
        assertEquals(2, committed.size());
    }

    /** What HomePresenter does with each record: commit it, then drop it from the lock. */
    private void commit(final LockController controller, final LockRecord record) {
        new LockRepository().commitRecord(record, new ResponseCallback<CommitRecordResult>() {
            @Override
            public void onSuccess(CommitRecordResult result) {
                controller.removeRecord(record.getBikeTradeNo());
                committed.add(record);
                if (record.isCloseLock()) {
                    controller.onLockConfirmed();
                }
            }

            @Override
            public void onFailure() {
                controller.onRecordCommitFailed();
            }

            @Override
            public void onError(int code, String message) {
                controller.onRecordCommitFailed();
            }
        });
    }
}
