/*
 * Inflates three step dots and four connecting lines and runs their animations in three phases,
 * each started by a public call. startFirstPhase animates the first line after 500 ms and then
 * fills the first dot. startSecondPhase pulses that dot, shrinks it, then animates the second line
 * into a fill of the second dot. startThirdPhase repeats this for the second dot and third line,
 * then fills the third dot while the fourth line animates. Later phases call completeProgress on
 * the earlier lines and set the earlier dots directly, and all phases rely on the fields set by
 * initViews.
 */
package com.belvara.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvara.R;
import com.belvara.utils.DensityUtils;
import com.belvara.utils.ScreenUtils;

public class DuangWrapper extends FrameLayout {
    private int dotSize;
    private Duang firstDuang;
    private Duang secondDuang;
    private Duang thirdDuang;
    private AnimationLine firstLine;
    private AnimationLine secondLine;
    private AnimationLine thirdLine;
    private AnimationLine fourthLine;

    public DuangWrapper(Context context) {
        this(context, null);
    }

    public DuangWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuangWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The delayed Runnable and every callback run on the UI thread; fill then contracts the dot
     * and leaves it pulsing.
     */
    public void startFirstPhase() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                firstLine.animateProgress(new AnimationLine.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        firstDuang.fill();
                    }
                });
            }
        }, 500);
    }

    public void startSecondPhase() {
        firstLine.completeProgress();
        // If the dot is already pulsing after its fill, this call changes nothing, because
        // Duang.setState ignores an unchanged state.
        firstDuang.startPulse();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // expand shrinks the dot back to its small size and ends in the static dot state
                // before the second line starts.
                firstDuang.expand(new Duang.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        secondLine.animateProgress(new AnimationLine.AnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                secondDuang.fill();
                            }
                        });
                    }
                });
            }
        }, 300);
    }

    public void startThirdPhase() {
        firstLine.completeProgress();
        secondLine.completeProgress();

        // The first dot becomes a static dot, which ends any pulse left over from the second
        // phase.
        firstDuang.showDot();
        secondDuang.startPulse();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                secondDuang.expand(new Duang.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        thirdLine.animateProgress(new AnimationLine.AnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                thirdDuang.fill();
                                // A null listener means nothing is chained after the fourth line.
                                fourthLine.animateProgress(null);
                            }
                        });
                    }
                });
            }
        }, 300);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_duang_wrapper, this);
        firstDuang = (Duang) findViewById(R.id.duang1);
        secondDuang = (Duang) findViewById(R.id.duang2);
        thirdDuang = (Duang) findViewById(R.id.duang3);

        firstLine = (AnimationLine) findViewById(R.id.line1);
        secondLine = (AnimationLine) findViewById(R.id.line2);
        thirdLine = (AnimationLine) findViewById(R.id.line3);
        fourthLine = (AnimationLine) findViewById(R.id.line4);
        // Lines two and three run in 150 ms; the first and fourth keep AnimationLine's own
        // duration.
        secondLine.setAnimDuration(150);
        thirdLine.setAnimDuration(150);

        int parts = 12;

        // The screen width is split into 12 equal units, and each line width is a number of units
        // adjusted by half a dot.
        int lineWidth = ScreenUtils.getScreenWidth(context) / parts;

        dotSize = DensityUtils.dpToPx(context, 33.0f);

        ViewGroup.LayoutParams params = firstLine.getLayoutParams();
        // With a 1080 px screen (unit 90) and a 99 px dot, the first line is 180 − 49 = 131 px,
        // and the second and third are 360 + 49 = 409 px; integer division drops the half pixel.
        // The fourth line keeps its layout width.
        params.width = lineWidth * 2 - dotSize / 2;
        firstLine.setLayoutParams(params);

        params = secondLine.getLayoutParams();
        params.width = lineWidth * 4 + dotSize / 2;
        secondLine.setLayoutParams(params);

        params = thirdLine.getLayoutParams();
        params.width = lineWidth * 4 + dotSize / 2;
        thirdLine.setLayoutParams(params);

        // Each dot is a dotSize square, so Duang's radius-based drawing is centred in it.
        params = firstDuang.getLayoutParams();
        params.width = dotSize;
        params.height = dotSize;
        firstDuang.setLayoutParams(params);

        params = secondDuang.getLayoutParams();
        params.width = dotSize;
        params.height = dotSize;
        secondDuang.setLayoutParams(params);

        params = thirdDuang.getLayoutParams();
        params.width = dotSize;
        params.height = dotSize;
        thirdDuang.setLayoutParams(params);
    }
}
