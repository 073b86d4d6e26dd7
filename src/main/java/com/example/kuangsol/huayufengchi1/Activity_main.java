/*
 * Runs the merchant home screen: it shows the merchant's order list and confirms orders by
 * scanning their QR codes. On each resume it either opens Activity_user_denglu_1 or, when
 * MyApplication.shangjiadengluzhuangtai is 1, clears the adapter and asks
 * Intent_get_fuwu_xiche_shangjialiebiao to load rows for the merchant ID.
 * OnFuwu_xiche_shangjialiebiaoLoadedSuccess appends each delivered row to the adapter. The two
 * scan buttons open CaptureActivity; onActivityResult checks the scanned text, posts it to the
 * server from an AsyncTask, toasts the reply and reloads the list. The static login flags in
 * MyApplication are the state this screen shares with the login screen.
 */
package com.example.kuangsol.huayufengchi1;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_main extends FragmentActivity implements
        View.OnClickListener, Interface_fuwu_xiche_shangjialiebiao,
        Listener_recyclerview_item {
    //扫码请求码
    private static final int REQUEST_CODE_SCAN = 0;
    private ImageButton mIB_head_zuo;// 标题栏的左边图片按钮
    private TextView mTV_head_title;// 标题栏上面的标题
    private View mV_head_backgroud;// 标题栏的背景
    private ImageButton mIB_head_you;// 标题栏的右边图片按钮
    private ImageButton mIB_erweima;// 擦车验真图标
    private TextView mTV_head_youshang;// 标题栏的右边上面的标题
    private RecyclerView recyclerView;
    private Adapter_myRecyclerview_xiche adapter_myRecyclerview_xiche;
    private Intent_get_fuwu_xiche_shangjialiebiao intent_get_fuwu_xiche_shangjialiebiao;
    private Data_yanzhenResponse data_yanzhenResponse;
    /**
     * Intent extra key under which the scanner's result carries the scanned text that
     * onActivityResult reads.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * Instance used to read the merchant ID and to save the login state, while the login flags
     * themselves are read as static fields of MyApplication.
     */
    private MyApplication myApplication;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; because it starts
     * at 0, the first press always shows the prompt.
     */
    private long mPressedTime = 0;


    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 从输入界面返回，尝试加加载数据
         */
        if (MyApplication.shangjiadengluzhuangtai == 0) {//如果没登陆
            // Activity_user_denglu_1 sets this flag in its onResume. Reaching here with the flag
            // set and no login means the user left the login screen without logging in, so the
            // home screen closes instead of opening login again.
            if (MyApplication.Shifoujiazaiguodenglu == 1) {//如果已加载过登陆
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, Activity_user_denglu_1.class);
            startActivity(intent);//跳转登陆界面
        } else {//如果已登陆
            // Runs on the first resume after a successful login and on every later return, so the
            // list is rebuilt each time the screen comes back.
            getDatalist();
        }
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Must come before setContentView below, because the platform rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //初始权限设置

        //判断版本是否大于6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = checkSelfPermission(Manifest.permission.CAMERA);
            //如果没有赋予权限
            if (check != PackageManager.PERMISSION_GRANTED) {
                //需要向用户说明时，直接请求权限
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 123);
                    requestPermissions(new String[]{Manifest.permission.INTERNET}, 123);
                } else {//否则先弹窗提示，确认后再请求权限
                    // Choosing 取消 requests nothing; the check runs again on the next onCreate.
                    new AlertDialog.Builder(this)
                            .setMessage("您需要提供照相机以及网络使用权限。")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.M)
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 123);
                                    requestPermissions(new String[]{Manifest.permission.INTERNET}, 123);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        }


        setContentView(R.layout.activity_main);
        // getZuJian must run first: chuShiSheShi sets text and images on the views it finds, and
        // onResume, which runs after onCreate, uses the adapter it creates.
        getZuJian();
        chuShiSheShi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the current merchant ID and login state back through MyApplication each time the
        // screen leaves the foreground.
        myApplication.setShangjiadengluzhuangtai(MyApplication.getContext(), myApplication.getShangjiaID(), myApplication.getShangjiadengluzhuangtai());//修改上一次登陆状态标志位
    }

    /**
     * 获取布局内的全部组件
     */
    private void getZuJian() {
        /**
         * 初始化全局变量
         */
        myApplication = new MyApplication();
        /**
         * 获取组件
         */
        mTV_head_title = findViewById(R.id.main_title_tv_biaoti);
        mIB_head_zuo = findViewById(R.id.main_title_ib_zuobiantubiao);
        mIB_head_zuo.setOnClickListener(this);
        mIB_head_you = findViewById(R.id.main_title_ib_youshang);
        mIB_head_you.setOnClickListener(this);
        recyclerView = findViewById(R.id.aty_body_rv_show);
        // The activity is passed as the item-click listener, so row taps arrive in
        // OnRecyclerViewClicked.
        adapter_myRecyclerview_xiche = new Adapter_myRecyclerview_xiche(this);
        mIB_erweima = findViewById(R.id.aty_tail_ib_yanzhen);
        mIB_erweima.setOnClickListener(this);
    }

    /**
     * 初始设置函数
     */
    public void chuShiSheShi() {
        mTV_head_title.setText("全部订单");
        mIB_head_zuo.setImageResource(R.drawable.qblingdao);
        mIB_head_you.setImageResource(R.drawable.yanzheng);
    }

    /**
     * 获取数据列表
     */
    public void getDatalist() {
        // Clearing first stops rows from an earlier load from staying in the list when the loader
        // adds them again.
        adapter_myRecyclerview_xiche.removeDataAll();//重新加载，先清空旧的列表
        // A new loader is made on each call, and the field keeps the latest one so the scan-result
        // task can reuse it for its reload.
        intent_get_fuwu_xiche_shangjialiebiao = new Intent_get_fuwu_xiche_shangjialiebiao(
                this);

        intent_get_fuwu_xiche_shangjialiebiao.clickZixun(String
                .valueOf(myApplication.getShangjiaID()));
        // A new vertical layout manager and the same adapter are attached again on every call.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                MyApplication.getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter_myRecyclerview_xiche);
    }

    /**
     * 按钮监听事件·
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Both the title's right button and the bottom verification button open the scanner
            // with the same request code, so their results take the same path.
            case R.id.main_title_ib_youshang:
                intent.setClass(MyApplication.getContext(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.aty_tail_ib_yanzhen:
                intent.setClass(MyApplication.getContext(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                // A cancelled scan or a missing result intent is ignored without any message.
                if (resultCode == RESULT_OK && null != data) {
                    String orderXCNumber = data.getStringExtra(DECODED_CONTENT_KEY); //这是订单编号！！
                    // Accepts only 15-character codes whose first five characters are digits, and
                    // compares characters 2 to 4 with the merchant ID. For example,
                    // 120070000000001 gives substring(2, 5) = 007, which parses as 7 and passes
                    // only when getShangjiaID() returns 7.
                    if (orderXCNumber.length() == 15) {
                        if (isNumeric(orderXCNumber.substring(0, 5))) {
                            //判断订单编号是否是本商家订单
                            if (Integer.parseInt(orderXCNumber.substring(2, 5)) == myApplication.getShangjiaID()) {

                                // Both branches run the same task. Above HONEYCOMB_MR1, plain
                                // execute runs AsyncTasks one at a time on a shared serial queue,
                                // so the else branch passes THREAD_POOL_EXECUTOR to run this
                                // request in parallel.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
                                    new AsyncTask<String, String, String>() {
                                        @Override
                                        protected String doInBackground(String... params) {
                                            // Posts the scanned code to the merchant_action
                                            // endpoint as the form fields opt=orderCompelte and
                                            // orederXCNumber, with the field names sent exactly as
                                            // written.
                                            RequestBody formBody = new FormEncodingBuilder()
                                                    .add("opt", "orderCompelte")
                                                    .add("orederXCNumber", params[0])
                                                    .build();
                                            Request request = new Request.Builder()
                                                    .url("http://" + MyApplication.IPconfig + "/hyfc/merchant_action")
                                                    .post(formBody)
                                                    .build();
                                            try {
                                                Response response = Intent_get_okhttp.client.
                                                        newCall(request).execute();
                                                // A reply with a success status is parsed as
                                                // Data_yanzhenResponse and its msg becomes the toast
                                                // text. A failure status closes the body and falls
                                                // through to the same connection-failure text an
                                                // IOException gives.
                                                if (response.isSuccessful()) {
                                                    data_yanzhenResponse = Intent_get_gson.gson.fromJson(response.body().string(), Data_yanzhenResponse.class);
                                                    return data_yanzhenResponse.getMsg();
                                                }
                                                response.body().close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            return "连接服务器失败";
                                        }

                                        @Override
                                        protected void onPostExecute(String s) {
                                            super.onPostExecute(s);
                                            // Runs on the main thread, so it can change the
                                            // adapter; the list is cleared and reloaded whatever
                                            // the server answered, including the failure text.
                                            Toast.makeText(MyApplication.getContext(), s, Toast.LENGTH_SHORT).show();
                                            adapter_myRecyclerview_xiche.removeDataAll();
                                            // Reuses the loader last created by getDatalist, with
                                            // the same merchant ID.
                                            intent_get_fuwu_xiche_shangjialiebiao.clickZixun(String
                                                    .valueOf(myApplication.getShangjiaID()));
                                        }
                                    }.execute(orderXCNumber);
                                } else {
                                    new AsyncTask<String, String, String>() {
                                        @Override
                                        protected String doInBackground(String... params) {


                                            // Same request and reply handling as the task in the
                                            // branch above.
                                            RequestBody formBody = new FormEncodingBuilder()
                                                    .add("opt", "orderCompelte")
                                                    .add("orederXCNumber", params[0])
                                                    .build();
                                            Request request = new Request.Builder()
                                                    .url("http://" + MyApplication.IPconfig + "/hyfc/merchant_action")
                                                    .post(formBody)
                                                    .build();
                                            try {
                                                Response response = Intent_get_okhttp.client.
                                                        newCall(request).execute();
                                                if (response.isSuccessful()) {
                                                    data_yanzhenResponse = Intent_get_gson.gson.fromJson(response.body().string(), Data_yanzhenResponse.class);
                                                    return data_yanzhenResponse.getMsg();
                                                }
                                                response.body().close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            return "连接服务器失败";
                                        }

                                        @Override
                                        protected void onPostExecute(String s) {
                                            super.onPostExecute(s);
                                            Toast.makeText(MyApplication.getContext(), s, Toast.LENGTH_SHORT).show();
                                            adapter_myRecyclerview_xiche.removeDataAll();
                                            intent_get_fuwu_xiche_shangjialiebiao.clickZixun(String
                                                    .valueOf(myApplication.getShangjiaID()));
                                        }
                                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, orderXCNumber);
                                }


                            } else {
                                // The code is well formed but belongs to another merchant number,
                                // so nothing is sent.
                                Toast.makeText(MyApplication.getContext(), "非本商家订单", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MyApplication.getContext(), "非订单二维码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MyApplication.getContext(), "非订单二维码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回一个boolean值，用来判断输入的字符串是否是数字
     *
     * @param str String 待判断的字符串，该字符串本不应该包含空格
     * @return 返回一个boolean值，通过正则表达式来判断该字符串是否是数字
     * 该方法是通过使用正则表达式来判断字符串内是否全部为数字
     */
    public boolean isNumeric(String str) {
        // The pattern [0-9]* also matches the empty string, and only ASCII digits count; the only
        // caller here passes exactly five characters.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    public void OnFuwu_xiche_shangjialiebiaoLoadedSuccess(
            HashMap<String, String> data, Bitmap bitmap) {
        // Adds each row the loader delivers, with its image, at the end of the adapter, which
        // notifies only that one insertion.
        adapter_myRecyclerview_xiche.addData(data, bitmap);
    }

    @Override
    public void OnRecyclerViewClicked(int number) {
        // Shows the zero-based position of the tapped row as a toast.
        Toast.makeText(MyApplication.getContext(), number + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置点击返回按钮的功能
     * 两次点击时间不超过2秒则退出程序，
     * 超过则提示再按一次
     */
    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();//获取本次按键时间
        // Only a gap of strictly more than 2000 ms shows the prompt again. For example, a press at
        // 10000 ms followed by one at 11500 ms gives 1500 and exits, while a second press at 12500
        // ms gives 2500 and prompts again.
        if ((mNowTime - mPressedTime) > 2000) {//比较两次按键时间差
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mPressedTime = mNowTime;
        } else {//退出程序
            this.finish();
            // System.exit ends the whole process after finish, so the static login flags held in
            // MyApplication are lost with it.
            System.exit(0);
        }
    }
}
