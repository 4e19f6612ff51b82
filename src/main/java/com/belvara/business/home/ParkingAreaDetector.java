/*
 * Singleton that keeps asking the server what kind of parking area the current location lies in,
 * on its own background HandlerThread. start() stores the listener, resets the last probed point
 * to zeros and posts MSG_PROBE. Each probe reads the location from AppConfig and sends
 * ParkingAreaTypeRequest only when hasLocationChanged allows it; otherwise it posts the next probe
 * 20 seconds later. Success, failure and error each set parkingAreaType and go through
 * notifyListener, which tells the listener and posts the next probe. stop() removes pending
 * probes, quits the thread, drops the listener and cancels any request still in flight.
 */
package com.belvara.business.home;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.belvara.callback.ResponseCallback;
import com.belvara.request.ParkingAreaTypeRequest;
import com.belvara.model.bean.ParkingAreaTypeBean;
import com.belvara.utils.AppConfig;
import com.belvara.utils.Logger;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class ParkingAreaDetector implements ResponseCallback<ParkingAreaTypeBean> {

	private static final ParkingAreaDetector instance = new ParkingAreaDetector();

	public static ParkingAreaDetector getInstance(){
		return instance;
	}

	/**
	 * Latitude and longitude of the last probe, rounded to 6 decimals. start() resets them to
	 * zero, so the first probe with a real fix never matches them.
	 */
	private BigDecimal[] lastProbedLatLng;
	private boolean running = false;
	private HandlerThread probeThread;
	private ProbeHandler probeHandler;
	private ParkingAreaTypeRequest probeRequest;
	private ProbeListener listener;
	/**
	 * Set while a request is in flight. Any probe message that arrives in that time is dropped, so
	 * requests never overlap.
	 */
	private boolean requesting = false;
	private static final int MSG_PROBE = 1;
	private int parkingAreaType;
	/**
	 * Counts consecutive probes that found no movement. Traced: the counts 0, 1 and 2 each skip a
	 * request and go up by one. The fourth probe sees 3, is forced to count as changed and resets
	 * the count to 0, so a stationary user is re-queried about every 80 seconds.
	 */
	private int unchangedCount = 0;

	private ParkingAreaDetector(){}

	/**
	 * Builds a new thread and handler when there is none, when the thread has died (stop() quits
	 * it), or when the handler has lost its owner. This lets start() run again after stop().
	 */
	private void ensureProbeThread(){
		if (probeThread == null || !probeThread.isAlive() || probeHandler == null
				|| probeHandler.owner.get() == null){
			probeThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
			probeThread.start();
			probeHandler = new ProbeHandler(this, probeThread.getLooper());
		}
	}

	public void start(ProbeListener listener) {
		if (listener == null){
			return;
		}
		this.listener = listener;
		this.lastProbedLatLng = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
		running = true;
		ensureProbeThread();
		Message message = probeHandler.obtainMessage(MSG_PROBE);
		probeHandler.sendMessage(message);
	}

	public void stop() {
		running = false;
		// Called here too so probeHandler and probeThread are non-null before the pending probes
		// are removed and the thread is quit.
		ensureProbeThread();
		probeHandler.removeMessages(MSG_PROBE);
		//停止后台线程
		probeThread.interrupt();
		probeThread.quit();
		listener = null;
		if (probeRequest != null && requesting){
			probeRequest.cancel();
		}
	}

	public boolean isRunning(){
		return running;
	}

	private void handleProbeMessage(Message message){
		if (message.what == MSG_PROBE && !requesting){
			if (probeRequest == null){
				probeRequest = new ParkingAreaTypeRequest();
			}
			probeRequest.setLatitude(AppConfig.getLatitude());
			probeRequest.setLongitude(AppConfig.getLongitude());
			boolean changed = hasLocationChanged(probeRequest.getLatitude(), probeRequest.getLongitude());
			if (changed){
				// Reset before the request so getParkingAreaType reports 0 until an answer
				// arrives.
				parkingAreaType = 0;
				requesting = true;
				probeRequest.excute(this, ParkingAreaTypeBean.class);
			} else{
				Logger.logInfo("当前位置未移动！！！无需探测电子围栏！！！");
				if (running){
					Message newMessage = probeHandler.obtainMessage(MSG_PROBE);
					probeHandler.sendMessageDelayed(newMessage, 20000);
				}
			}
		}
	}

	@Override
	public void onSuccess(ParkingAreaTypeBean bean) {
		requesting = false;
		if (bean != null){
			parkingAreaType = bean.getParkingAreaType();
			if (parkingAreaType > 0){
				Logger.logInfo("已探测到进入电子围栏！类型 ===> " + describeParkingArea(parkingAreaType));
			}
		}
		notifyListener();
	}

	private String describeParkingArea(int type) {
		String typeString;
		switch (type){
			case 1:
				typeString = "禁停区";
				break;
			case 2:
				typeString = "停车区";
				break;
			case 3:
				typeString = "管制区";
				break;
			default:
				typeString = "未知";
		}
		return typeString;
	}

	@Override
	public void onFailure() {
		requesting = false;
		parkingAreaType = 0;
		notifyListener();
	}

	@Override
	public void onError(int errorCode, String msg) {
		requesting = false;
		parkingAreaType = 0;
		notifyListener();
	}

	private void notifyListener() {
		if (listener != null){
			listener.onParkingAreaStateChanged();
		}
		// Reschedules only while running. After stop() the listener is null, so a late callback
		// neither notifies nor posts.
		if (running){
			Message newMessage = probeHandler.obtainMessage(MSG_PROBE);
			probeHandler.sendMessageDelayed(newMessage, 20000);
		}
	}

	/**
	 * 判断位置是否变化（坐标保留6位小数比较，连续3次未变化后视为已变化）
	 */
	private boolean hasLocationChanged(double latNumber, double lngNumber) {
		boolean changed = false;
		// A reading of exactly (0, 0) counts as no fix. It returns unchanged and leaves the
		// counter and the last point untouched, so probing keeps rescheduling without sending a
		// request.
		if (latNumber != 0 || lngNumber != 0){
			// Rounds the exact binary value half-up to scale 6, so 31.2304001 and 31.2303996 both
			// become 31.230400. Then equals, which compares value and scale, sees them as the same
			// point.
			BigDecimal latSrc = new BigDecimal(latNumber).setScale(6, BigDecimal.ROUND_HALF_UP);
			BigDecimal lngSrc = new BigDecimal(lngNumber).setScale(6, BigDecimal.ROUND_HALF_UP);
			BigDecimal latMid = lastProbedLatLng[0];
			BigDecimal lngMid = lastProbedLatLng[1];
			Logger.logInfo("探测地点对比：旧 (" + latMid + "," + lngMid + ") 新 " + "(" + latSrc + "," + lngSrc + ")");
			boolean latMatch = latMid.equals(latSrc);
			boolean lngMatch = lngMid.equals(lngSrc);
			if (latMatch && lngMatch){
				changed = false;
			} else{
				changed = true;
			}
			if (unchangedCount >= 3){
				changed = true;
			}
			if (!changed){
				unchangedCount++;
			} else{
				unchangedCount = 0;
			}
			//刷新最后的坐标
			lastProbedLatLng[0] = latSrc;
			lastProbedLatLng[1] = lngSrc;
		}
		return changed;
	}

	public int getParkingAreaType(){
		return parkingAreaType;
	}

	/**
	 * 后台任务Handler
	 */
	private class ProbeHandler extends Handler {

		private final WeakReference<ParkingAreaDetector> owner;

		private ProbeHandler(ParkingAreaDetector owner, Looper looper){
			super(looper);
			this.owner = new WeakReference<>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			ParkingAreaDetector probe = owner.get();
			if (probe == null || msg == null){
				return;
			}
			probe.handleProbeMessage(msg);
		}

	}

	/**
	 * 探测电子围栏监听器
	 */
	public interface ProbeListener{

		/**
		 * 状态发生改变
		 */
		void onParkingAreaStateChanged();

	}

}
