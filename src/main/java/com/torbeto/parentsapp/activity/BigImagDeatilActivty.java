/*
 * Shows a list of image paths or URLs from the Intent as a swipeable gallery. initActivity reads
 * readfileList and the start index postion, and gives the list to an inner PagerAdapter that
 * builds one zoomable PhotoView per page. It then jumps to that index and keeps a counter text in
 * step with the selected page.
 */
package com.torbeto.parentsapp.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.library.PhotoView;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.base.BaseActivity;
import com.torbeto.parentsapp.utils.GlideImageLoader;
import com.torbeto.parentsapp.utils.L;

import java.util.List;

/*
* 图片详情大图展示
* */
public class BigImagDeatilActivty extends BaseActivity {

    @BindView(R.id.bigimag_deatil_ViewPager)
    ViewPager bigimagDeatilViewPager;//展示图片条
    @BindView(R.id.bigimag_deatil_TextView)
    TextView bigimagDeatilTextView;//图片的数量显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_big_img_deatil;
    }

    @Override
    protected void initActivity() {
      // readfileList must be present and non-empty, since its first entry is read at once.
      final List<String> readfileList=getIntent().getStringArrayListExtra("readfileList");
        L.e(readfileList.get(0));
        int postion=getIntent().getIntExtra("postion",0);
        bigimagDeatilViewPager.setAdapter(new BIgImagViewPagerAdapter(readfileList));
        bigimagDeatilViewPager.setCurrentItem(postion);
        // postion+1 is added as numbers before the string join, so postion 2 with 5 images shows
        // 3/5.
        bigimagDeatilTextView.setText(postion+1+"/"+readfileList.size());

        bigimagDeatilViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                L.e(readfileList.get(position));
                bigimagDeatilTextView.setText(position+1+"/"+readfileList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
    /**
     * Each page's view is itself the key object returned from instantiateItem, which is why
     * isViewFromObject compares with ==.
     */
    class BIgImagViewPagerAdapter extends PagerAdapter{
        List<String> readfileList;

        public BIgImagViewPagerAdapter(List<String> readfileList) {
            this.readfileList = readfileList;
        }

        @Override
        public int getCount() {
            return readfileList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView=new PhotoView(mContext);
            // enable() turns on the PhotoView's zoom gestures.
            photoView.enable();
            String imegUrl=readfileList.get(position);
            GlideImageLoader.load(mContext,imegUrl,photoView);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that leave the pager's kept range are removed from the container and built
            // again through instantiateItem when revisited.
            container.removeView((View) object);
        }
    }
}
