/*
 * Base class for the app's screens. onCreate sets context, creates an HTTP client and pushes the
 * activity onto MyActivityManager's stack, and onDestroy pops it again. contentView stacks the
 * page layout under a shared title bar. onContentChanged then finds the title-bar views and routes
 * their clicks to clickLeft and clickRight, which subclasses override. Beyond dialogs and small
 * helpers, the class provides an image grid adapter and a province, city and district picker.
 * initProvinceDatas must run before createDialog, because the wheels index the arrays it fills.
 */
package com.weldarex.e_card.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.weldarex.e_card.R;
import com.weldarex.e_card.card.jide.address.widget.OnWheelChangedListener;
import com.weldarex.e_card.card.jide.address.widget.WheelView;
import com.weldarex.e_card.helper.ImageTools;
import com.weldarex.e_card.manager.DataCleanManager;
import com.weldarex.e_card.manager.MyActivityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有界面的基类：标题栏、网络请求、对话框、图片网格和地址选择
 */
public abstract class BaseActivity extends Activity implements OnWheelChangedListener {
    /**
     * Points at this activity once onCreate has run, and is null before that.
     */
    protected Context context;
    /**
     * Never assigned in this class; a subclass creates it, and loadFinish dismisses it only when
     * it is non-null.
     */
    protected ProgressDialog mProgressDialog;
    protected AsyncHttpClient mAsyncHttpClient;
    protected TextView tv_center;
    private ImageView ib_left;
    private TextView tv_left, tv_right;

    /** 省市区数据，由 initProvinceDatas 从 assets/province.txt 读入 */
    private String[] mProvinceDatas;
    /**
     * City names for each province, keyed by province name; the LinkedHashMap keeps the file's
     * order, which becomes the wheel order.
     */
    private Map<String, String[]> mCitisDatasMap = new LinkedHashMap<>();
    /**
     * District names keyed by province and city names joined with no separator, e.g. province "P"
     * and city "C" give the key "PC".
     */
    private Map<String, String[]> mDistrictDatasMap = new LinkedHashMap<>();
    /**
     * Each call to createDialog replaces these, so onChanged and the update methods always act on
     * the wheels of the newest dialog.
     */
    private WheelView mViewProvince, mViewCity, mViewDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mAsyncHttpClient = new AsyncHttpClient();
        // Registers this activity with the manager; the matching pop happens in onDestroy.
        MyActivityManager.pushStack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.popActivity(this);
    }

    public abstract void initialUI();

    public abstract void initialData();

    /**
     * 标题栏在上，界面布局在下
     */
    public void contentView(int layoutResID) {
        // The parent is null and the result is cast, so the root of base_title must be a
        // LinearLayout or this throws ClassCastException.
        LinearLayout frame = (LinearLayout) getLayoutInflater().inflate(R.layout.base_title, null);
        // attachToRoot true appends the page layout after the title-bar children, so it sits below
        // or beside them depending on base_title's orientation.
        getLayoutInflater().inflate(layoutResID, frame, true);
        // setContentView fires onContentChanged, which is where the title-bar fields get bound.
        setContentView(frame);
    }

    /**
     * 布局里有标题栏的控件就绑定点击；没有时下面的设置方法什么也不做
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Looked up again on every content change; a field stays null when the layout has no view
        // with that id, and the setters below then do nothing.
        ib_left = (ImageView) findViewById(R.id.ib_left);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_right = (TextView) findViewById(R.id.tv_right);
        if (ib_left != null) {
            ib_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickLeft();
                }
            });
        }
        if (tv_right != null) {
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRight();
                }
            });
        }
    }

    public void setTransparent(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(Color.parseColor("#1b88ee"));
        }
    }

    public void setIbLeftImg(int resId) {
        if (ib_left != null) {
            ib_left.setImageResource(resId);
            // The left image is hidden until an image is set; setLeftText and setRightName reveal
            // their views the same way.
            ib_left.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftText(String text) {
        if (tv_left != null) {
            tv_left.setText(text);
            tv_left.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleName(String title) {
        if (tv_center != null) {
            tv_center.setText(title);
        }
    }

    public void setRightName(String text) {
        if (tv_right != null) {
            tv_right.setText(text);
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    /** 标题栏左键，子类自己决定是否关闭 */
    protected void clickLeft() {
    }

    /** 标题栏右键 */
    protected void clickRight() {
    }

    public void loadFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void logError(String msg) {
        // The tag is the simple name of the runtime subclass, and String.valueOf turns a null
        // message into "null" so Log.e never receives null.
        Log.e(getClass().getSimpleName(), String.valueOf(msg));
    }

    /**
     * 未知服务器问题
     */
    public static void showErrorDialog(Context mContext) {
        // Static and taking a Context so fragments can reuse it, as BaseFragment does; the message
        // is a fixed string, not a resource.
        new AlertDialog.Builder(mContext).setTitle(R.string.dialog_prompt).setMessage("未知服务器问题")
                .setPositiveButton(R.string.dialog_ok, null).show();
    }

    /**
     * 请求超时或者网络请求失败
     */
    public static void showTimeoutDialog(Context mContext) {
        new AlertDialog.Builder(mContext).setTitle(R.string.dialog_prompt).setMessage(R.string.dialog_timeout)
                .setPositiveButton(R.string.dialog_ok, null).show();
    }

    /**
     * 确认后清除缓存，并把新的缓存大小显示在 tv 上
     */
    public void showClearCacheDialog(final TextView tv, String msg) {
        new AlertDialog.Builder(this).setTitle(R.string.dialog_prompt).setMessage(msg)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cache is cleared first, so the size read next and shown in tv is the
                        // size after clearing.
                        DataCleanManager.clearAllCache(context);
                        tv.setText(DataCleanManager.getTotalCacheSize(context));
                    }
                }).setNegativeButton("取消", null).show();
    }

    public Button findButtonById(int id) {
        // Returns null when no view has the id, and throws ClassCastException when the view is not
        // a Button; the two finders below behave the same.
        return (Button) findViewById(id);
    }

    public TextView findTextViewById(int id) {
        return (TextView) findViewById(id);
    }

    public LinearLayout findLinearLayoutById(int id) {
        return (LinearLayout) findViewById(id);
    }

    /**
     * 本地时间 "yyyy-M-d HH:mm"（后面的秒可有可无）转成毫秒时间戳；解析不了时给当前时间
     */
    public Long dateToUnixTimestamp(String time) {
        try {
            // parse(String) reads from the start of the text and ignores what follows, so a
            // trailing ":45" for seconds is accepted; the default time zone is used.
            return new SimpleDateFormat("yyyy-M-d HH:mm").parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null time or a malformed string, yields the current time
            // instead of an error.
            return System.currentTimeMillis();
        }
    }

    public Bitmap toBitmap(InputStream is) {
        // BitmapFactory returns null when the stream cannot be decoded.
        return BitmapFactory.decodeStream(is);
    }

    public void onSaveBitmap(Bitmap bm, File f) throws IOException {
        // The result of mkdirs is ignored; if the directory still does not exist, the
        // FileOutputStream constructor throws FileNotFoundException.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        // JPEG at quality 100, so the file is re-encoded at the highest quality setting.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();
    }

    /**
     * 图片网格：每项一张本地图片，"paizhao" 是添加图片的格子
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * Kept by reference, so changes to the caller's list appear after notifyDataSetChanged.
         */
        private ArrayList<String> paths;

        public GridAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call builds a new view and decodes its thumbnail
            // again.
            ImageView iv = new ImageView(BaseActivity.this);
            // Cell height is 80 dp converted to pixels, e.g. density 2.0 gives 160 px.
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (80 * getResources().getDisplayMetrics().density)));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = paths.get(position);
            // The sentinel "paizhao" entry shows the system add icon, centered rather than
            // cropped, instead of a thumbnail.
            if ("paizhao".equals(path)) {
                iv.setScaleType(ImageView.ScaleType.CENTER);
                iv.setImageResource(android.R.drawable.ic_input_add);
            } else {
                iv.setImageBitmap(ImageTools.createThumbnail(path, 200, 200));
            }
            return iv;
        }
    }

    /**
     * 网格放在滚动的表单里：把高度设成能显示全部行
     */
    public void fitGridViewHeight(int numColumns, GridView gv) {
        // The grid's adapter must be a BaseAdapter or this cast throws.
        BaseAdapter adapter = (BaseAdapter) gv.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Only the first item is measured, so every row is taken to be as tall as that item.
        View item = adapter.getView(0, null, gv);
        // Passing 0 for both specs means UNSPECIFIED, so the item reports the size it wants.
        item.measure(0, 0);
        // Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows.
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        ViewGroup.LayoutParams params = gv.getLayoutParams();
        // Rows plus the gaps between them, e.g. 3 rows of 100 px with 10 px spacing gives 300 + 20
        // = 320 px.
        params.height = rows * item.getMeasuredHeight() + (rows - 1) * gv.getVerticalSpacing();
        gv.setLayoutParams(params);
    }

    /**
     * 读入省市区数据，每行：省 市 区 区 ...
     */
    public void initProvinceDatas() {
        // Provinces are listed in the order they first appear in the file.
        List<String> provinces = new ArrayList<>();
        Map<String, List<String>> cities = new LinkedHashMap<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("province.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting on runs of whitespace; a blank line becomes a single empty field and
                // is skipped by the length check below.
                String[] parts = line.trim().split("\\s+");
                // A line needs a province, a city and at least one district, so lines with fewer
                // than three fields are dropped.
                if (parts.length < 3) {
                    continue;
                }
                // E.g. "P C D1 D2" adds P once, appends C to P's cities, and stores [D1, D2] under
                // "PC".
                if (!cities.containsKey(parts[0])) {
                    provinces.add(parts[0]);
                    cities.put(parts[0], new ArrayList<String>());
                }
                cities.get(parts[0]).add(parts[1]);
                // A repeated province and city pair overwrites the earlier districts, while the
                // city name is added to the list a second time.
                mDistrictDatasMap.put(parts[0] + parts[1], Arrays.copyOfRange(parts, 2, parts.length));
            }
            reader.close();
        } catch (IOException e) {
            // If the asset cannot be opened or read, the arrays are still built from whatever
            // lines were read, possibly none.
            e.printStackTrace();
        }
        // Calling this again rebuilds the same content, because both maps are keyed and put
        // replaces the earlier entries.
        mProvinceDatas = provinces.toArray(new String[0]);
        for (String p : provinces) {
            mCitisDatasMap.put(p, cities.get(p).toArray(new String[0]));
        }
    }

    /**
     * 省市区三个滚轮的对话框，确定后把地址写入 tvAddress
     */
    public void createDialog(final TextView tvAddress, EditText et) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("选择地址");
        LinearLayout wheels = new LinearLayout(this);
        // Fresh wheels on every call, so the fields always refer to the dialog being shown.
        mViewProvince = new WheelView(this);
        mViewCity = new WheelView(this);
        mViewDistrict = new WheelView(this);
        for (WheelView wheel : new WheelView[]{mViewProvince, mViewCity, mViewDistrict}) {
            // Zero width with weight 1 splits the row into three equal columns.
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Requires initProvinceDatas to have produced at least one province, because updateCities
        // indexes mProvinceDatas directly.
        mViewProvince.setItems(mProvinceDatas);
        // Only the province and city wheels listen; a district change needs no follow-up.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        // Fills the city and district wheels for the initially selected province before the dialog
        // appears.
        updateCities();
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same lookup chain as updateAreas, so the chosen district always belongs
                // to the chosen city.
                String province = mProvinceDatas[mViewProvince.getCurrentItem()];
                String city = mCitisDatasMap.get(province)[mViewCity.getCurrentItem()];
                String district = mDistrictDatasMap.get(province + city)[mViewDistrict.getCurrentItem()];
                // The three names are joined with no separator.
                tvAddress.setText(province + city + district);
                dialog.dismiss();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(wheels);
        root.addView(ok);
        dialog.setContentView(root);
        dialog.show();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Reference comparison against the current dialog's wheels decides whether to refill the
        // cities or only the districts.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        }
    }

    private void updateCities() {
        // Refills the cities for the selected province and then, through updateAreas, the
        // districts for the selected city.
        mViewCity.setItems(mCitisDatasMap.get(mProvinceDatas[mViewProvince.getCurrentItem()]));
        updateAreas();
    }

    private void updateAreas() {
        String province = mProvinceDatas[mViewProvince.getCurrentItem()];
        String city = mCitisDatasMap.get(province)[mViewCity.getCurrentItem()];
        // Uses the province-plus-city key that initProvinceDatas stores districts under.
        mViewDistrict.setItems(mDistrictDatasMap.get(province + city));
    }
}
