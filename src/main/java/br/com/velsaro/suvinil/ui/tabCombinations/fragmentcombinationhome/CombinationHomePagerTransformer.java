package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationhome;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CombinationHomePagerTransformer implements ViewPager.PageTransformer {
    private static final float PARALEL_VIEW_SIZE_SCALE = 0.18f;
    private static final int PARALEL_VIEW_SPACE = 110;
    private static final float FINAL_SCALE_FACTOR = 1.16f;

    private ViewPager viewPager;
    private final int maxTranslateOffsetX;

    public CombinationHomePagerTransformer(Context context) {
        this.maxTranslateOffsetX = dp2px(context);
    }

    @Override
    public void transformPage(View page, float position) {
        if(viewPager == null) {
            // Cached from the first page passed in, so every page must be a direct child of one
            // ViewPager.
            viewPager = (ViewPager) page.getParent();
        }

        float viewPagerCenter = viewPager.getScrollX() + viewPager.getMeasuredWidth() / 2;
        float currentPageCenter = page.getLeft() + page.getMeasuredWidth() / 2;
        float pageWidth = viewPager.getMeasuredWidth();

        float baseFactor = PARALEL_VIEW_SIZE_SCALE;

        // A page one width right of centre gives factor 0.18, scale 0.98 and a shift of 110 dp ×
        // 0.18 ≈ 20 dp left.
        float factor = baseFactor * (currentPageCenter - viewPagerCenter) / pageWidth;
        float absFactor = Math.abs(factor);
        float scaleFactor = FINAL_SCALE_FACTOR - absFactor;

        // Stays positive until about 6.4 widths away; pages further out keep their previous
        // transform.
        if (scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-maxTranslateOffsetX * factor);
        }

    }

    private int dp2px(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (PARALEL_VIEW_SPACE * scale + 0.5f);
    }
}
