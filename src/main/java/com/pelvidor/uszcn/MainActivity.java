/*
 * Builds the signed-in home screen. onCreate sends control to SplashActivity when the SPLASHED
 * extra is missing; otherwise it inflates the dashboard, wires the navigation buttons and checks
 * for a newer APK. reloadData fetches the user profile and then calls loadPackageInfo, which sends
 * four asynchronous requests. Their callbacks fill the order, package, incoming and message badges
 * and share the countIndex counter to stop the pull-to-refresh spinner. The update path runs from
 * the version dialog through showDownloadDialog, downloadApk and installApk, and installApk
 * refuses an archive whose package name or signatures differ from the installed app. The user
 * object taken from the application context is state that every callback writes into.
 */
package com.pelvidor.uszcn;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.ProgressCallback;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 主程序页面
 */
@SuppressLint("SimpleDateFormat")
public class MainActivity extends MyActivity {
    /**
     * Download folder on external storage. makeRootDirectory creates it with mkdir, so its parent,
     * the storage root, must already exist.
     */
    private static final String savePath = Environment
            .getExternalStorageDirectory().getPath() + "/uszcn/";
    /**
     * Fixed path for the downloaded update. installApk reads the file back from this same path
     * after downloadFileToDisk completes.
     */
    private static final String saveFileName = savePath + "update.apk";
    private TextView tvEmail;
    /**
     * Session user taken from the application object. reloadData and the loadPackageInfo callbacks
     * write the VIP flag, names and order lists into it, and its user id and password go out with
     * every request.
     */
    private User user;
    private Button btnInComing, btnMyPackage, btnCurrentOrder, btnMyMessage;
    /**
     * Count badges drawn over the four main buttons. Their text, colour and visibility are set
     * again on each reload.
     */
    private BadgeView badgeCurrentOrder, badgeMyPackage, badgeInComing, badgeMessage;
    private Dialog downloadDialog;

    /**
     * Bar inside the download dialog. showDownloadDialog assigns it before downloadApk starts,
     * because onProgress writes to it.
     */
    private ProgressBar mProgress;
    private Future<File> download;
    /**
     * URL of the update package, filled from the version check's filename field. It stays empty
     * until that response arrives, and the download dialog is only reachable after it has been
     * set.
     */
    private String apkUrl="";
    /**
     * Number of badge requests still pending in loadPackageInfo. It starts at 4; the order,
     * inventory, incoming and notice callbacks each decrement it on success or failure, and
     * whichever one brings it to 0 turns off the refresh spinner.
     */
    int countIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        Log.i("YMD", "getStringExtra:" + intent.getStringExtra("SPLASHED"));
        // When the SPLASHED extra is absent, control goes to SplashActivity and this activity
        // finishes without inflating its layout. Every view lookup below depends on the else
        // branch.
        if (intent.getStringExtra("SPLASHED") == null) {
            goToSplashPage();
        } else {
            setContentView(R.layout.activity_main);
            fixStatusPadding();
            this.tvEmail = (TextView) findViewById(R.id.tvEmail);
            final sharedApp app = ((sharedApp) getApplicationContext());
            // The user is read once and kept in a field. A null user would throw at getEmail on
            // the next line.
            this.user = app.getCurrentUser();
            this.tvEmail.setText(this.user.getEmail());
            getActionBar().setTitle("");
            this.btnInComing = (Button) findViewById(R.id.btnInComing);
            this.btnMyPackage = (Button) findViewById(R.id.btnMyPackage);
            this.btnCurrentOrder = (Button) findViewById(R.id.btnCurrentOrder);
            this.btnMyMessage = (Button) findViewById(R.id.btnMyMessage);
            // Each BadgeView is bound to its button here. Text and visibility are only set later,
            // by the loadPackageInfo callbacks.
            this.badgeCurrentOrder = new BadgeView(this, this.btnCurrentOrder);
            this.badgeMyPackage = new BadgeView(this, this.btnMyPackage);
            this.badgeInComing = new BadgeView(this, this.btnInComing);
            this.badgeMessage = new BadgeView(this, this.btnMyMessage);
            this.badgeCurrentOrder.setBadgeBackgroundColor(this.getResources().getColor(R.color.maincolor));
            this.badgeMyPackage.setBadgeBackgroundColor(this.getResources().getColor(R.color.maincolor));
            this.badgeInComing.setBadgeBackgroundColor(this.getResources().getColor(R.color.maincolor));
            this.badgeMessage.setBadgeBackgroundColor(this.getResources().getColor(R.color.maincolor));
            // The activity itself is the refresh listener, so a pull gesture calls onRefresh,
            // which reruns reloadData.
            this.swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
            this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
            this.swipeRefreshLayout.setOnRefreshListener(this);
            // The first load starts before the remaining buttons are wired. Its results arrive
            // later through the request callbacks.
            this.reloadData();
            Button btnStat2013 = (Button) this.findViewById(R.id.btn2013Stat);
            btnStat2013.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this,stat2013Activity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
            Button btnAllOrder = (Button) this.findViewById(R.id.btnAllOrder);
            Button btnMoneyHistory = (Button) this.findViewById(R.id.btnMoney);
            Button btnMyAddress = (Button) this.findViewById(R.id.btnMyAddress);
            Button btnFeeCalc = (Button) this.findViewById(R.id.btnCalc);
            btnAllOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, OrderActivity.class);
                    // SHOW_ALL true opens the full order list. The current-order button passes
                    // false to the same OrderActivity.
                    intent.putExtra("SHOW_ALL", true);
                    MainActivity.this.startActivity(intent);
                }
            });
            btnMoneyHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, MoneyActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
            btnMyAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, myAddressActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
            btnFeeCalc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, calcActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });

            // 检查APP的新版本
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo;
            try {
                // Flags 0 fetches only basic package info, which is enough for versionName. A
                // NameNotFoundException lands in the catch below and skips the update check
                // entirely.
                packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
                final String version = packInfo.versionName;
                TextView tvVersion = (TextView) this.findViewById(R.id.tvVersion);
                tvVersion.setText("版本号：" + version);

                // The version check runs once per creation of the activity; pull-to-refresh does
                // not repeat it.
                Requestor.ckeckVersion(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject json) {
                        if (e != null) {
                            Log.i("YMD", "ckeckVersion ERROR");
                            Log.i("YMD", e.toString());
                        } else {
                            // 比较远程版本号和本地版本号的大小
                            float remote_version = json.get("version").getAsFloat();
                            final String whatsnew = json.get("whatsnew").getAsString();
                            // apkUrl is stored before the comparison, so it is set even when no
                            // update is offered.
                            MainActivity.this.apkUrl=json.get("filename").getAsString();
                            // Both versions are compared as floats. For example, local "1.2"
                            // against remote 1.3 shows the dialog, while an equal or lower remote
                            // value shows nothing. A versionName that Float.valueOf cannot parse
                            // throws inside this callback.
                            float local_version = Float.valueOf(version);
                            if (remote_version > local_version) {
                                final MaterialDialog mMaterialDialog = new MaterialDialog(MainActivity.this);
                                mMaterialDialog.setTitle("发现版本更新");
                                mMaterialDialog.setMessage("新版本："+remote_version+"\n\n"+whatsnew);
                                mMaterialDialog.setPositiveButton(R.string.updatenow, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opening the progress dialog also starts the download
                                        // immediately.
                                        showDownloadDialog();
                                        mMaterialDialog.dismiss();
                                    }
                                });
                                mMaterialDialog.setNegativeButton(R.string.updatelater, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                                mMaterialDialog.show();
                            }
                        }
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pull-to-refresh entry point; it takes the same path as the reload menu item.
     */
    @Override
    public void onRefresh() {
        this.reloadData();
    }

    /**
     * Builds the progress dialog and starts the download in one step. mProgress must be taken from
     * the inflated layout before downloadApk runs, since the progress callback writes to it.
     */
    @SuppressWarnings("deprecation")
    private void showDownloadDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("软件版本更新");
        View v = LayoutInflater.from(this).inflate(R.layout.progress, null);
        this.mProgress = (ProgressBar) v.findViewById(R.id.progress);
        mMaterialDialog.setView(v);
        mMaterialDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops the download, so nothing is installed afterwards.
                download.cancel();
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
        downloadApk();
    }

    /**
     * Creates only a single directory level with mkdir, so missing parent folders are not created.
     * An existing folder is left alone, mkdir's boolean result is ignored, and any exception is
     * swallowed.
     */
    public static void makeRootDirectory(String filePath) {
        File file;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    private void downloadApk() {
        // The folder is created first because the target file lives inside it.
        makeRootDirectory(savePath);
        download = Requestor.downloadFileToDisk(this.apkUrl, saveFileName, new ProgressCallback() {
            @Override
            public void onProgress(int downloaded, int total) {
                // The percentage is computed in float before truncation: 512 of 2048 bytes gives
                // 0.25 * 100 = 25. Integer division would stay at 0 until the last byte.
                MainActivity.this.mProgress.setProgress((int) ((float) downloaded / total * 100));
                Log.i("YMD",downloaded+" / "+total);
            }
        }, new FutureCallback<File>() {
            @Override
            public void onCompleted(Exception e, File file) {
                // Installation is attempted only after the download completes without an
                // exception; an error is logged and, unless the user cancelled, told to the user.
                if (e != null) {
                    Log.i("YMD", "downloadApk ERROR");
                    Log.i("YMD", e.toString());
                    if (!download.isCancelled())
                        Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    installApk();
                }
            }
        });
    }

    /**
     * Hands the downloaded file to the system package installer through an ACTION_VIEW intent with
     * the APK MIME type. This happens only if the file exists and passes hasOwnSignature; either
     * failure returns silently.
     */
    private void installApk() {
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        if (!hasOwnSignature(apkfile)) {
            Log.i("YMD", "installApk: package or signature mismatch");
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(
                Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        this.startActivity(i);
    }

    // 确认下载的安装包与当前应用包名及签名一致
    private boolean hasOwnSignature(File apkfile) {
        try {
            PackageManager pm = this.getPackageManager();
            // Reads the archive's package name and signing certificates without installing it. A
            // null result means the file could not be parsed as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !this.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Arrays.equals compares the certificate arrays element by element, so both must hold
            // the same signatures in the same order. An archive with null or empty signatures is
            // refused.
            PackageInfo installed = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the check returns false and nothing is
            // installed.
            return false;
        }
    }

    // 登出系统
    private void logout() {
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only the three login keys are removed; lastOrderStatus and any other entries in the data
        // file stay.
        editor.remove("EMAIL");
        editor.remove("PASSWORD");
        editor.remove("USERID");
        // commit writes synchronously, so the keys are gone before the splash page starts.
        editor.commit();
        sharedApp app = (sharedApp) getApplicationContext();
        // The application object gets a fresh User. This activity's own user field still points at
        // the old one, but the activity finishes next.
        app.setUser(new User());
        this.goToSplashPage();
    }

    // 跳转到splash页面
    private void goToSplashPage() {
        // finish removes this activity, so back navigation does not return to it.
        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Turns on the spinner, fetches the profile, and on success or transport error chains into
     * loadPackageInfo. A null d field is treated as a failed lookup: the user is logged out and no
     * badges load.
     */
    private void reloadData() {
        this.swipeRefreshLayout.setRefreshing(true);
        try {
            // 获取用户信息
            Log.i("YMD","reloadData");
            Requestor.GetUserInfo(this.user.getUserId(), this.user.getPassWord(), new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject json) {
                    // The spinner stops as soon as the profile answers, before the badge requests
                    // are even sent. loadPackageInfo does not turn it back on.
                    MainActivity.this.swipeRefreshLayout.setRefreshing(false);
                    if (e != null) {
                        Toast.makeText(MainActivity.this, "获取部分信息失败", Toast.LENGTH_SHORT).show();
                        // A transport error still loads the badges, using the credentials already
                        // held in user.
                        MainActivity.this.loadPackageInfo();
                    } else {
                        Log.i("YMD", json.get("d").toString());
                        if(json.get("d").isJsonNull()) {
                            Toast.makeText(MainActivity.this, "获取用户信息失败", Toast.LENGTH_LONG).show();
                            MainActivity.this.swipeRefreshLayout.setRefreshing(false);
                            MainActivity.this.logout();
                        } else {
                            Log.i("YMD", json.toString());
                            JsonObject jsonContent = json.getAsJsonObject("d");
                            Log.i("YMD", jsonContent.toString());
                            String level = jsonContent.get("level").getAsString();
                            // VIP status needs an exact match of the level text; any other value
                            // clears the flag.
                            if (level.equals("VIP用户")) {
                                MainActivity.this.user.setIsVip(true);
                            } else {
                                MainActivity.this.user.setIsVip(false);
                            }
                            MainActivity.this.user.setCName(jsonContent.get("cname_py").getAsString());
                            MainActivity.this.user.setCOCode(jsonContent.get("user_co").getAsString());
                            MainActivity.this.user.setEname(jsonContent.get("ename").getAsString());
                            TextView tvfirstName = (TextView) MainActivity.this.findViewById(R.id.tvFirstName);
                            // Only the first character of cname is shown; substring(0, 1) throws
                            // on an empty string.
                            tvfirstName.setText(jsonContent.get("cname").getAsString().substring(0, 1));
                            TextView tvLevel = (TextView) MainActivity.this.findViewById(R.id.tvLevel);
                            tvLevel.setText(level);
                            double balance = jsonContent.get("balance").getAsDouble();
                            TextView tvBalance = (TextView) MainActivity.this.findViewById(R.id.tvBalance);
                            // Double.toString prints 12.5 as "12.5" and 100 as "100.0".
                            tvBalance.setText("余额：" + Double.toString(balance));
                            // Badges load only after the profile has been applied, so on this path
                            // the two stages never overlap.
                            MainActivity.this.loadPackageInfo();
                            return;
                        }
                    }
                }
            });
            // These listeners are set again on every reload. setOnClickListener replaces the
            // earlier one, so they do not pile up.
            this.btnInComing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, IncomingActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
            this.btnMyPackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, MyPackageActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
            this.btnCurrentOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, OrderActivity.class);
                    intent.putExtra("SHOW_ALL", false);
                    MainActivity.this.startActivity(intent);
                }
            });
            this.btnMyMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, myMessageActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // This catch covers only errors thrown while issuing the request or wiring buttons.
            // Exceptions inside the callbacks happen later and are not caught here.
            e.printStackTrace();
        }

    }

    /**
     * Sends four independent badge requests with the same credentials. They may complete in any
     * order, and each one updates its own badge and the matching list on user.
     */
    private void loadPackageInfo() {
        // Reset before the requests go out, so a count left over from an earlier round cannot stop
        // the spinner early.
        this.countIndex = 4;

        // 获取当前订单和历史订单
        String StartDate = "2010-01-01";
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date());
        // EndDate为当前日期之后两天
        cd.add(Calendar.DATE, 2);
        // Calendar.add rolls over month and year ends, so the last day of a month plus 2 lands on
        // the 2nd of the next month. The string uses the same yyyy-MM-dd pattern as StartDate.
        String EndDate = dateformat1.format(cd.getTime());
        Log.i("YMD", "EndDate:" + EndDate);
        Requestor.getDelivery(this.user.getUserId(),  this.user.getPassWord(),
                StartDate, EndDate, "0",new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject json) {
                if (e != null) {
                    Toast.makeText(MainActivity.this, "获取部分信息失败", Toast.LENGTH_SHORT).show();
                    // Failures still count down, so one failed request cannot keep the spinner on.
                    MainActivity.this.countIndex--;
                    if(MainActivity.this.countIndex==0)
                        MainActivity.this.swipeRefreshLayout.setRefreshing(false);
                } else {
                    // The size of array d becomes the badge number; for example, three current
                    // orders show 3.
                    JsonArray currentOrderList = json.getAsJsonArray("d");
                    Log.i("YMD", currentOrderList.toString());
                    MainActivity.this.user.setCurrentOrder(currentOrderList);
                    MainActivity.this.badgeCurrentOrder.setText(Integer.toString(currentOrderList.size()));

                    // 订单状态显示区分颜色
                    int lastOrderStatus = 0;
                    SharedPreferences sp = MainActivity.this.getSharedPreferences("data", MODE_PRIVATE);
                    // Without a stored value, the comparison starts from 0.
                    if (sp.contains("lastOrderStatus")) {
                        lastOrderStatus = sp.getInt("lastOrderStatus", 0);
                    }

                    int newOrderStatus = MainActivity.this.user.GetLastOrderStatus();
                    // The highlight lasts one refresh. The new status is saved below, so the next
                    // reload with the same status returns the badge to the normal colour.
                    if (lastOrderStatus != newOrderStatus) {
                        // 更改颜色
                        MainActivity.this.badgeCurrentOrder.setBadgeBackgroundColor(Color.parseColor("#ff6600"));
                    } else {
                        // 恢复颜色
                        MainActivity.this.badgeCurrentOrder.setBadgeBackgroundColor(MainActivity.this.getResources().getColor(R.color.maincolor));
                    }
                    MainActivity.this.badgeCurrentOrder.show(true);
                    Log.i("YMD", "lastOrderStatus:" + String.valueOf(lastOrderStatus) + " | newOrderStatus:" + String.valueOf(newOrderStatus));
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("lastOrderStatus", newOrderStatus);
                    editor.commit();
                    MainActivity.this.countIndex--;
                    if(MainActivity.this.countIndex==0)
                        MainActivity.this.swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // 获取当前仓储清单和过期包裹
        Requestor.getInventory(this.user.getUserId(),  this.user.getPassWord(), new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject json) {
                if (e != null) {
                    Toast.makeText(MainActivity.this, "获取部分信息失败", Toast.LENGTH_SHORT).show();
                    MainActivity.this.countIndex--;
                    if(MainActivity.this.countIndex==0)
                        MainActivity.this.swipeRefreshLayout.setRefreshing(false);
                } else {
                    JsonArray inventoryList = json.getAsJsonArray("d");
                    MainActivity.this.user.setMyPackage(inventoryList);
                    MainActivity.this.badgeMyPackage.setText(Integer.toString(inventoryList.size()));
                    // Expired packages turn the badge red. Otherwise the normal colour is set
                    // explicitly, so red from an earlier refresh does not linger.
                    if (MainActivity.this.user.hasExpiredPackage()) {
                        Log.i("YMD", "hasExpiredPackage");
                        MainActivity.this.badgeMyPackage.setBadgeBackgroundColor(Color.RED);
                    } else {
                        MainActivity.this.badgeMyPackage.setBadgeBackgroundColor(MainActivity.this.getResources().getColor(R.color.maincolor));
                    }
                    MainActivity.this.badgeMyPackage.show(true);
                    MainActivity.this.countIndex--;
                    if(MainActivity.this.countIndex==0)
                        MainActivity.this.swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        Requestor.getNoStockIn(this.user.getUserId(),  this.user.getPassWord(), new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject json) {
                if (e != null) {
                    Toast.makeText(MainActivity.this, "获取部分信息失败", Toast.LENGTH_SHORT).show();
                    MainActivity.this.countIndex--;
                    if(MainActivity.this.countIndex==0)
                        MainActivity.this.swipeRefreshLayout.setRefreshing(false);
                } else {
                    JsonArray noStockInList = json.getAsJsonArray("d");
                    MainActivity.this.user.setIncomingPackage(noStockInList);
                    MainActivity.this.badgeInComing.setText(Integer.toString(noStockInList.size()));
                    badgeInComing.show(true);
                    MainActivity.this.countIndex--;
                    if(MainActivity.this.countIndex==0)
                        swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // 通知
        Requestor.getUserNotices(this.user.getUserId(),  this.user.getPassWord(), 1, 20, new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject json) {
                if (e != null) {
                    Toast.makeText(MainActivity.this, "获取部分信息失败", Toast.LENGTH_SHORT).show();
                    MainActivity.this.countIndex--;
                    if(MainActivity.this.countIndex==0)
                        MainActivity.this.swipeRefreshLayout.setRefreshing(false);
                } else {
                    // 返回的json 的options获取页数信息
                    JsonObject messages = json.getAsJsonObject("d");
                    // Items are scanned only when options.total is positive, and the loop stops at
                    // the first entry whose is_read is false. Only page 1 with 20 items was
                    // requested, so unread items beyond those 20 are not seen.
                    JsonObject options = messages.get("options").getAsJsonObject();
                    boolean newmessgae = false;
                    if (options.get("total").getAsInt() > 0) {
                        JsonArray results = messages.get("results").getAsJsonArray();
                        // 查找未读消息
                        for (int i = 0; i < results.size(); i++) {
                            JsonObject item = results.get(i).getAsJsonObject();
                            if (!item.get("is_read").getAsBoolean()) {
                                newmessgae = true;
                                break;
                            }
                        }
                    }
                    // Text and colour are set every time; visibility alone reflects whether an
                    // unread message was found.
                    badgeMessage.setText("新");
                    badgeMessage.setBadgeBackgroundColor(Color.parseColor("#FF6600"));
                    if (newmessgae)
                        badgeMessage.show(true);
                    else
                        badgeMessage.hide(true);

                    // Counts down like the other three callbacks; the last of the four stops the
                    // spinner.
                    MainActivity.this.countIndex--;
                    if(MainActivity.this.countIndex == 0)
                        swipeRefreshLayout.setRefreshing(false);
                    Log.i("YMD", json.toString());
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * super is called for its side effects, but its result is ignored. The method reports every
     * item, including unknown ones, as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Handle item selection
        switch (item.getItemId()) {
            // 打开设置
            case R.id.action_settings:
                Intent intent = new Intent(MainActivity.this,
                        SettingActivity.class);
                // Request code 0 routes the settings result to onActivityResult, where a 999999
                // result code leads back to the splash page.
                startActivityForResult(intent, 0);
                break;
            case R.id.action_reload:
                reloadData();
                break;
            default:
                break;
        }
        return true;
    }

    // 从其他的Activity返回的结果，999999时回到splash页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("YMD", "onActivityResult" + String.valueOf(requestCode) + String.valueOf(resultCode));
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code qualifies; only the result code is checked.
        if (resultCode == 999999) {
            Intent intent = new Intent(MainActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with MobclickAgent.onPause below, so the analytics session covers the time this
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and it shows an exit confirmation; finish happens only
        // from that dialog's positive button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                final MaterialDialog mMaterialDialog = new MaterialDialog(MainActivity.this);
                mMaterialDialog.setMessage("确定要退出么？");
                mMaterialDialog.setPositiveButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.show();
                break;
        }
        // False is returned for every key and super is never called, so this method itself neither
        // consumes the key nor closes the activity.
        return false;

    }
}
