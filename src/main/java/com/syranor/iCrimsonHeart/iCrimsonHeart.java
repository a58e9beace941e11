/*
 * Hosts the native game's OpenGL view, checks the app license at startup through one of two bound
 * ARM services, and connects native code to an in-app purchase library. Native code calls static
 * methods such as onNativeClick and onNativeCancel. These set shared static fields and wake a
 * worker thread, which posts mUpdateResults to mHandler so that updateResult opens or cancels the
 * purchase dialog. The IAP listener callbacks then set bPaid and move paidStep to STATE_RESULT,
 * which getPurchaseResult reports once before resetting it to STATE_NONE. The static device
 * helpers all reach system services through _myActivity, so they need onCreate to have run first.
 */
package com.syranor.iCrimsonHeart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.syranor.EngineV4GLSurfaceView.EngineV4GLSurfaceView;
import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.lgt.arm.ArmInterface;
import com.skt.arm.aidl.IArmService;

/**
 * iCrimson Heart Activity
 * 
 */

public class iCrimsonHeart extends IAPActivity {

	// OpenGL 뷰
	public static EngineV4GLSurfaceView mGLView;

	/**
	 * Application context stored in onCreate and used only to build the GL view.
	 */
	static Context mContext;

	/**
	 * Set in onCreate after IAP initialisation; every static helper, finish call and purchase
	 * callback goes through this reference.
	 */
	public static iCrimsonHeart _myActivity;

	/**
	 * Purchase request written by onNativeClick or onNativeClick_OZ and read on the worker and
	 * Handler threads; a non-empty _PID marks that a request has been made.
	 */
	static String _PID = "";
	static String _DESC = "";
	static String _TID = "";
	static String _DATA = "";
	/**
	 * bPaid becomes true only in onItemPurchaseComplete; bCancel is set by onNativeCancel and
	 * cleared by updateResult or a new click.
	 */
	static boolean bPaid = false;
	static boolean bCancel = false;

	/**
	 * paidStep cycle: NONE is idle, WAIT means a purchase dialog was requested and the listener
	 * has not answered, RESULT means an outcome is waiting to be read by getPurchaseResult.
	 */
	final static int STATE_NONE = 0;
	final static int STATE_WAIT = 1;
	final static int STATE_RESULT = 2;

	public static int paidStep = 0;

	/**
	 * The worker thread also serves as the monitor that onNativeClick, onNativeClick_OZ and
	 * onNativeCancel notify.
	 */
	static boolean mThreadDone = false;
	static Thread mThread = null;
	/**
	 * mUpdateResults is posted here so that updateResult and the dialogs it opens run on this
	 * Handler's looper thread rather than on the worker.
	 */
	static Handler mHandler = new Handler();

	/**
	 * Filled once in onCreate from the default display.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;

	// ARM 관련 변수
	private ArmServiceConnection armCon;// ARM 관련 ARMService에 대한 인스턴스 선언
	private IArmService service;// ARM 관련 ARMService에 대한 인스턴스 생성[TStore용]
	private ArmInterface armInterface;// ARM 관련 ARMService에 대한 인스턴스 생성[OZStore용]
	/**
	 * Holds the last executeArm result; the dialog's OK button reads it again to decide whether to
	 * finish.
	 */
	private int errCode;// ARM 결과 코드
	private String resMsg;// ARM 결과 메시지
	private String AID = "";// ARM 관련 AID
	/**
	 * is_T and is_OZ record which binding succeeded and choose the branch in onServiceConnected.
	 */
	private boolean is_T = false;// ARM 관련 T스토어 여부 정보
	private boolean is_OZ = false;// ARM 관련 OZ스토어 여부 정보
	private String AID_OZ = "YOUR_OZ_STORE_AID";// ARM 관련 OZ스토어일 경우에 사용되는 AID

	private boolean bDebug;// debugging

	// 현재 구매 진행 중인 PID
	String PID = "";

	// Bill Pass 정보
	String BP_IP = "203.0.113.66";
	/**
	 * BP_IP and BP_Port are copied into the IAPLibSetting in onCreate.
	 */
	int BP_Port = 34002;

	// 절전모드 방지
	PowerManager.WakeLock wl = null;

	/***************************************
	 * 네이티브 라이브러리 로드
	 ***************************************/

	static {
		// Loaded during class initialisation, before any instance or static helper runs.
		System.loadLibrary("iCrimsonHeart");
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		bDebug = false;// debugging
		if (bDebug) {
			Log.i("SH"," ###########################################################");
			Log.i("SH"," =================== iCrimsonHeart Start ===================");
			Log.i("SH"," ###########################################################");
		}

		// super.onCreate must run before the context and window are used below.
		super.onCreate(savedInstanceState);
		// context
		mContext = getApplicationContext();

		// glsurface생성
		mGLView = new EngineV4GLSurfaceView(mContext);

		super.setContentView(mGLView);

		// IAP 관련 변수
		IAPLibSetting setting = new IAPLibSetting();

		// ARM 관련 처리
		// AID 설정
		if (runArmService_OZ() == false) {
			// runArmService_OZ has already assigned armCon before its bind failed; resetting it
			// makes runArmService_T create a new connection instead of taking its already-bound
			// branch and returning true.
			armCon = null;

			if (runArmService_T() == false) {
				// ARM 초기화 실패
				resMsg = "ARM 검증 프로그램이  없습니다.";
				// Neither binding succeeded. Dialog id 0 leaves errCode at 0, so pressing OK
				// finishes the activity.
				showDialog(0);
			} else {// T스토어
				// The AID for the IArmService path comes from string resources; the same AID
				// becomes setting.AppID below.
				AID = getString(R.string.aid);// T스토어 AID
				is_T = true;
			}
		} else {

			// is_OZ and is_T set here are what onServiceConnected later checks to choose which
			// stub to use.
			AID = AID_OZ;// OZ스토어 AID
			is_OZ = true;
		}

		// IAP 정보 입력 부분
		setting.AppID = AID;
		setting.BP_IP = BP_IP;
		setting.BP_Port = BP_Port;
		setting.ClientListener = mClientListener;

		// IAP 초기화
		IAPLibInit(setting);

		// Assigned only after IAPLibInit, so static helpers called before this point find no
		// activity.
		_myActivity = this;

		// 절전모드 방지
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();

		// Worker loop: it blocks in wait until notified, then either starts a purchase or forwards
		// a cancel to the Handler.
		mThread = new Thread(new Runnable() {
			public void run() {
				while (!mThreadDone) {
					synchronized (mThread) {
						try {
							mThread.wait();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Example: onNativeClick sets paidStep to NONE and notifies; this branch
						// sets WAIT and posts, and updateResult then calls popPurchaseDlg. Because
						// bCancel was cleared by the click, the next check does not post a second
						// time.
						if (_PID != "" && paidStep != STATE_WAIT) {
							PID = _PID;
							bPaid = false;
							paidStep = STATE_WAIT;
							mHandler.post(mUpdateResults);
						}
						// A cancel that arrives while waiting is forwarded so that updateResult
						// can reset the state and call the library's cancel callback.
						if (paidStep == STATE_WAIT && bCancel) {
							mHandler.post(mUpdateResults);
						}
					}
				}
			}
		});

		mThread.start();
	}

	@Override
	protected void onPause() {
		Log.i("SH", "===========onPause()==========");
		// Pauses the GL render thread after the framework pause.
		super.onPause();
		// The following call pauses the rendering thread.
		// If your OpenGL application is memory intensive,
		// you should consider de-allocating objects that
		// consume significant memory here.
		mGLView.onPause();
	}

	@Override // called when recover from task switching
	protected void onResume() {
		Log.i("SH", "===========onResume()==========");
		// Resumes the GL render thread. If a purchase was still waiting when the user returned
		// from another screen, it is cancelled and a notice is shown.
		super.onResume();
		// The following call resumes a paused rendering thread.
		// If you de-allocated graphic objects for onPause()
		// this is a good place to re-allocate them.
		mGLView.onResume();
		// 구매 진행 중에 다른 화면을 다녀온 경우
		if (paidStep == STATE_WAIT && !bCancel) {
			// Sets bCancel, so a later resume does not show this notice again for the same
			// purchase.
			onNativeCancel();
			new AlertDialog.Builder(this)
					.setTitle("결제 취소")
					.setMessage("결제 과정이 취소 되었습니다.")
					.setPositiveButton("확인",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("SH", "===========onDestroy()==========");
		super.onDestroy();
		mGLView.onDestory();
		// Drops any pending updateResult post. killProcess then ends the worker thread and native
		// state, so the static fields start fresh on the next launch.
		mHandler.removeCallbacks(mUpdateResults);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	/**
	 * Back키를 누르면 호출
	 */
	public void onBackPressed() {
		// Quit confirmation. The GL view is paused while the dialog is open; Yes finishes the
		// activity and No resumes rendering.
		new AlertDialog.Builder(this)
				.setTitle("종료")
				.setMessage("게임을 종료 하시겠습니까?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								_myActivity.finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mGLView.onResume();
					}
				}).show();
		// Runs right after show() returns, so rendering stops while the dialog is on screen.
		mGLView.onPause();
	}

	/**
	 * Each device query looks up its system service through _myActivity on every call, and nothing
	 * is cached.
	 */
	public static String getPhoneNo() {
		TelephonyManager tm = (TelephonyManager) _myActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	public static String getNetworkOperator() {
		TelephonyManager tm = (TelephonyManager) _myActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}

	public static String getNetworkSimCountryIso() {
		TelephonyManager tm = (TelephonyManager) _myActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimCountryIso();
	}

	public static String getFingerprint() {
		return Build.FINGERPRINT;
	}

	public static String getOSInfo() {
		return Build.DISPLAY;// display 정보
	}

	public static String getModelInfo() {
		return Build.MODEL;
	}

	public static void logAllDeviceInfo() {
		

		Log.d("SH","BOARD  " + Build.BOARD);
		Log.d("SH","BRAND  " + Build.BRAND);
		Log.d("SH","CPU_ABI  " + Build.CPU_ABI);
		Log.d("SH","DEVICE  " + Build.DEVICE);
		Log.d("SH","DISPLAY  " + Build.DISPLAY);
		Log.d("SH","FINGERPRINT  " + Build.FINGERPRINT);
		Log.d("SH","HOST  " + Build.HOST);
		Log.d("SH","ID  " + Build.ID);
		Log.d("SH","MANUFACTURER  " + Build.MANUFACTURER);
		Log.d("SH","MODEL  " + Build.MODEL);
		Log.d("SH","PRODUCT  " + Build.PRODUCT);
		Log.d("SH","TAGS  " + Build.TAGS);
		Log.d("SH","TYPE  " + Build.TYPE);
		Log.d("SH","USER  " + Build.USER);
	}

	public static String getAndroidID() {
		// Reads ANDROID_ID from secure settings through the activity's content resolver.
		return Settings.Secure.getString(_myActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceID() {
		TelephonyManager tm = (TelephonyManager) _myActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static boolean isWifiEnable() {
		WifiManager wifiManager = (WifiManager) _myActivity.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	// 진동
	public static void playVib(int _millisec) {
		/* Get the Vibrator Instance */
		Vibrator v = (Vibrator) _myActivity.getSystemService(Context.VIBRATOR_SERVICE);
		/* Start the vibration for _millisec ms */
		v.vibrate(_millisec);
	}

	/**
	 * Cancels any vibration started by playVib.
	 */
	public static void stopVib() {
		Vibrator v = (Vibrator) _myActivity.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}

	/**
	 * Returns true without binding again when armCon already exists; otherwise returns the
	 * bindService result. On an exception it unbinds and returns false.
	 */
	private boolean runArmService_T() {// ARM 관련 Tstore에 바인드
		boolean conRes = false;

		try {
			if (armCon == null) {
				armCon = new ArmServiceConnection();
				conRes = bindService(
						new Intent(IArmService.class.getName()), armCon,
						Context.BIND_AUTO_CREATE);
			} else {
				conRes = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			releaseArmService();
			return false;
		}
		return conRes;
	}

	/**
	 * Same steps as runArmService_T, but binds with the ArmInterface class name as the intent
	 * action.
	 */
	private boolean runArmService_OZ() {// ARM 관련 OZstore에 바인드
		boolean conRes = false;

		try {
			if (armCon == null) {
				armCon = new ArmServiceConnection();
				conRes = bindService(
						new Intent(ArmInterface.class.getName()), armCon,
						Context.BIND_AUTO_CREATE);
			} else {
				conRes = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			releaseArmService();
			return false;
		}
		return conRes;
	}

	/**
	 * Unbinds only when a connection exists and clears armCon so the next run binds afresh;
	 * armInterface is left as it is.
	 */
	private void releaseArmService() {// ARM 관련 바인드된 ARM Service를 해제하는
										// 함수
		if (armCon != null) {
			unbindService(armCon);
			armCon = null;
			service = null;
		}
	}

	// ========= ARM 설정 =========
	class ArmServiceConnection implements ServiceConnection {// ARM 관련 ARMService
																// 연결을 위한 클래스 생성

		public void onServiceConnected(ComponentName name, // 통신경로
										IBinder boundService) { // 연결할 때
			// Runs executeArm once with AID, maps the returned code to resMsg, shows it, and then
			// unbinds.
			if (is_T == true) {

				// Creates the stub only once; a later connection reuses it.
				if (service == null) {
					service = IArmService.Stub.asInterface(boundService);
				}

				try {
					errCode = service.executeArm(AID);

					// Known codes each get a fixed message and 1 means success. Any other code is
					// shown in hex, for example 255 becomes "라이선스 오류ff".
					switch (errCode) {
					case -268435452:// (04)
						resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다. 잠시후에 다시 시도해 주십시요.(04)";
						break;

					case -268435448:// (08)
						resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다. 잠시후에 다시 시도해 주십시요.(08)";
						break;

					case -268435447:// (09)
						resMsg = "상품 구매내역 확인에 실패하였습니다. 자세한 사항은 고객센터로 문의 바랍니다.(09)";
						break;

					case -268435446:// (0A)
						resMsg = "Tstore 미가입된 단말입니다. 가입 후 이용을 해주시기 바랍니다.(0A)";
						break;

					case -268435444:// (0C)
						resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다. 잠시후에 다시 시도해 주십시요.(0C)";
						break;

					case -268435443:// (0D)
						resMsg = "어플리케이션의 라이선스 정보 확인이 불가능합니다. 자세한 사항은 고객센터로 문의 바랍니다.(0D)";
						break;

					case -268435442:// (0E)
						resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다. 잠시후에 다시 시도해 주십시요.(0E)";
						break;

					case -268435439:// (11)
						resMsg = "핸드폰 번호를 확인할 수 없습니다. USIM 장착여부 확인 및 USIM 잠금이 된 경우 해제를 해주시기 바랍니다.(11)";
						break;

					case -268435438:// (12)
						resMsg = "어플리케이션의 정보 확인이 불가능합니다. 자세한 사항은 고객센터로 문의 바랍니다.(12)";
						break;

					case -268435437:// (13)
						resMsg = "핸드폰에서 데이타통신(3G, WIFI)이 되고 있지 않습니다. 핸드폰의 데이터 통신 설정부분을 확인 후 재 실행을 해 주십시요.(13)";
						break;

					case -268435436:// (14)
						resMsg = "Tstore 전용프로그램이 설치 되어 있지 않습니다. Tstore 전용 프로그램을 설치하신 후 재실행을 해 주십시요.(14)";
						break;

					case -268435407:
						resMsg = "라이선스 버전 오류(31)";
						break;

					case -268435406:
						resMsg = "라이선스 MAC값이 틀림(32)";
						break;

					case -268435405:
						resMsg = "라이선스 MDN 값 미존재(33)";
						break;

					case -268435404:
						resMsg = "라이선스 MDN 매칭 실패(34)";
						break;

					case -268435403:
						resMsg = "라이선스 AID 매칭 실패(35)";
						break;

					case 1:// 성공
						resMsg = "인증되었습니다.";
						break;

					default:
						resMsg = "라이선스 오류"
								+ Integer.toHexString(errCode);
						break;
					}

					// The dialog id is the code itself; the text shown is the resMsg set just
					// above.
					showDialog(errCode);// 오류 메시지 화면

				} catch (Exception e) {
					e.printStackTrace();
					// Unbinds before returning, so the later release call is skipped. Dialog id 0
					// with errCode unchanged leads the OK button to finish unless errCode is still
					// 1.
					releaseArmService();
					resMsg = "예외";
					showDialog(0);
					return;
				}

			} else if (is_OZ == true) {

				// Same flow as the branch above, using the ArmInterface stub and its own message
				// table.
				if (armInterface == null) {
					armInterface = ArmInterface.Stub
							.asInterface(boundService);
				}

				try {
					errCode = armInterface.executeArm(AID);

					switch (errCode) {
					case 1: // 성공
						resMsg = "라이센스 발급이 성공하였습니다(1)";
						break;

					case -268435452: // 실패(-04)

						resMsg = "사용권한이 확인되지 않았습니다. 휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요(4)";
						break;
					case -268435448:

						resMsg = "사용권한이 확인되지 않았습니다. 다시 시도해 주세요.(8)";
						break;

					case -268435447:

						resMsg = "구매이력이 확인되지 않았습니다. 고객센터(019114)로 문의하세요(9)";
						break;

					case -268435446:

						resMsg = "OZ 스토어 사용권한이 등록되지 않았습니다. 가입 후 이용해주세요(A)";
						break;

					case -268435444:

						resMsg = " 사용권한 확인 시간을 초과하였습니다.다시 시도해주세요(C)";
						break;

					case -268435443:

						resMsg = "어플리케이션의 사용권한이 등록되지 않았습니다. 고객센터(019114)로 문의하세요(D)";
						break;

					case -268435442:

						resMsg = "사용권한을 확인할 수 없습니다. 다시 시도해 주세요 (E)";
						break;

					case -268435439:

						resMsg = "단말의 사용권한을 확인할 수 없습니다.(11)";
						break;

					case -268435438:

						resMsg = "어플리케이션의 사용권한을 확인할 수 없습니다. 고객센터(019114)로 문의하세요(12)";
						break;

					case -268435437:

						resMsg = "서비스 연결이 어렵습니다. 네트워크 설정을 WiFi 또는 3G로 설정하시고 잠시 후 다시 시도해주세요(13)";
						break;

					case -268435436:

						resMsg = " 사용권한이 확인되지 않았습니다. 휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요 (14)";
						break;

					default:
						resMsg = "예상치 못한 오류입니다. 다시 시도해 주세요.";
						break;
					}
					// As above, the dialog shows resMsg under the id errCode.
					showDialog(errCode);// 오류 메시지 화면

				} catch (Exception e) {
					e.printStackTrace();
					releaseArmService();
					resMsg = "예외";
					showDialog(0);
					return;
				}// try-catch
			}// if

			// The connection is needed for only one check, so it is released once the result is
			// shown.
			releaseArmService();
		}// onConnected

		/**
		 * Only the IArmService stub is cleared here; armInterface is kept.
		 */
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}

	}// class

	@Override
	protected Dialog onCreateDialog(int id) {// ARM 인증 결과 다이얼로그

		// The dialog id is not read; the text comes from resMsg as it stood when showDialog was
		// called.
		return new AlertDialog.Builder(iCrimsonHeart.this)
				.setIcon(R.drawable.alert_dialog_icon).setTitle("ARM 인증 결과")
				.setMessage(resMsg)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Any key event on the dialog finishes the activity. Returning false
						// leaves the key to normal dialog handling.
						finish();
						return false;
					}
				})
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// errCode is read when the button is clicked; every value except 1 closes
						// the activity.
						switch (errCode) {
						case 1:// 인증 성공

							break;
						default:
							finish();
							break;
						}
					}
				}).create();
	}

	/**
	 * 상태값을 확인하고, 다른쓰레드 요청에 따른 함수 실행이 필요한 경우 수행
	 * 
	 * 1. 결제가 끝났거나 사용자가 취소한 경우 : '결제확인 or 결제취소' function call 2. 결제 중이면 무시
	 * 3. 결제후 상태값을 None으로 변경
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			try {
				// Exceptions are caught and printed, so a failure here does not escape the Handler
				// callback.
				updateResult();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 결제 진행 상태(paidStep) 반환
	 * 
	 * @return paidStep
	 */
	public static int updatePurchaseResult() {
		// Returns the raw state without resetting it, unlike getPurchaseResult.
		return paidStep;
	}

	/**
	 * 결제완료 여부 확인
	 * 
	 * @return 결제완료 : '0' ; 결제 진행중 : '1' ; 취소/실패/대기 : '2'
	 */
	public static int getPurchaseResult() {
		// Example: after onItemPurchaseComplete, paidStep is RESULT and bPaid is true, so the call
		// returns 0 and resets paidStep to NONE; the next call then returns 2. While waiting it
		// returns 1.
		int rtnStep = STATE_RESULT;
		switch (paidStep) {
		case STATE_NONE:
			rtnStep = STATE_RESULT;
			break;
		case STATE_WAIT:
			rtnStep = 1;
			break;
		case STATE_RESULT:
			// Resetting here means each outcome is reported only once.
			paidStep = STATE_NONE;
			rtnStep = bPaid ? 0 : STATE_RESULT;
			break;
		}
		return rtnStep;
	}

	/***************************************************************
	 * (1)구매 요청 시 구매 창 표시, (2)취소 요청 시 결제 상태 초기화
	 ***************************************************************/
	private void updateResult() {
		// Cancel path: clears the flag, returns to NONE, and calls the library's cancel handler.
		// Otherwise it opens the purchase dialog with the stored parameters.
		if (paidStep == STATE_WAIT && bCancel) {
			bCancel = false;
			paidStep = STATE_NONE;
			_myActivity.onPurchasePopupCallback.onPurchaseCancelButtonClick();
		} else if (paidStep == STATE_WAIT && !bCancel) {
			// 구매 창 표시
			popPurchaseDlg(_PID, _DESC, _TID, _DATA);
		}
	}

	// 구매 파라미터를 채우고 구매 쓰레드를 깨움
	public static void onNativeClick(String _pid, String _text, String _tid,
			String _jData) {
		// Stores the request and resets the state, so the worker's start check passes even if an
		// earlier purchase left paidStep at WAIT.
		_PID = _pid;
		_DESC = _text;
		_TID = _tid;
		_DATA = _jData;
		paidStep = STATE_NONE;
		bCancel = false;
		// notifyAll must be called while holding mThread's monitor; without it Java throws
		// IllegalMonitorStateException.
		synchronized(mThread){
		mThread.notifyAll();
		}
	}
	
	/***************************OZ Store***************************/
	public static void onNativeClick_OZ(String _pid, String _text, String _tid,
			String _jData) {
		// Performs the same steps as onNativeClick.
		_PID = _pid;
		_DESC = _text;
		_TID = _tid;
		_DATA = _jData;
		paidStep = STATE_NONE;
		bCancel = false;
		synchronized(mThread){
		mThread.notifyAll();
		}
	}

	// 결제 취소
	public static void onNativeCancel() {
		// Acts only on a waiting purchase that is not already cancelling, so repeated calls do
		// nothing.
		if (paidStep == STATE_WAIT && !bCancel) {
			bCancel = true;
			synchronized (mThread) {
				mThread.notifyAll();
			}
		}
	}

	/***************************************************************
	 * stop application
	 ***************************************************************/
	public static void activityFinish() {
		Log.i("SH", "===========activityFinish()==========");
		// Finishes the activity that was stored in onCreate.
		_myActivity.finish();
	}

	/***************************************************************
	 * open web page
	 ***************************************************************/
	public static void openWebPage(String url) {
		Log.i("SH", "===========openWebPage()========== ::" + url);
		// Opens the URL with ACTION_VIEW; startActivity throws ActivityNotFoundException if no app
		// can handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url)); // url = 웹페이지 주소
		_myActivity.startActivity(intent);
	}

	/* IAP 콜백 처리 */
	IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {

		// Each failure or cancel callback records an unpaid outcome for getPurchaseResult to
		// report.
		public void onJuminNumberDlgCancel() {
			bPaid = false;
			paidStep = STATE_RESULT;
		}

		public void onDlgError() {
			bPaid = false;
			paidStep = STATE_RESULT;
		}

		public void onDlgPurchaseCancel() {
			bPaid = false;
			paidStep = STATE_RESULT;
		}

		public void onItemAuthInfo(ItemAuthInfo itemAuthInfo) {

		}

		public Boolean onItemQueryComplete() {
			Boolean bReturn = true;
			// Answers false when no purchase is in progress (paidStep is NONE) and true otherwise.
			if (paidStep == STATE_NONE) {
				bReturn = false;
			}
			return bReturn;
		}

		public void onItemPurchaseComplete() {
			// The only place a successful payment is recorded.
			bPaid = true;
			paidStep = STATE_RESULT;
		}

		public void onWholeQuery(ItemAuth[] itemAuthList) {

		}

		public void onItemUseQuery(ItemUse itemUse) {

		}

		public void onError(int errorCode, int errorCode2) {
			Log.i("SH", "onError()" + Thread.currentThread().getId() + " ===== ");
			// Every error is treated as an unpaid result; neither error code changes the outcome.
			bPaid = false;
			paidStep = STATE_RESULT;
			switch (errorCode) {
			default:
				break;
			}
		}
	};

}
