/*
 * Builds the premium purchase screen by inflating the premium_view layout into itself, wiring the
 * yearly, monthly and weekly plan rows, the one-time item, restore, close and continue taps to the
 * presenter, and exposing setters the presenter uses to fill in prices, labels, colours, fonts, a
 * GIF logo and a muted, looping background video. The context and presenter are held only through
 * weak references, so each tap handler first checks that the presenter is still reachable before
 * forwarding the event. The constructor runs setupViews, so the widgets the setters look up by id
 * exist from construction on. onDestroy stops the shimmer animation that setupViews starts.
 */
package app.premium;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ElbeRel.SlowMotionVideo.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.lang.ref.WeakReference;

public class PremiumView extends RelativeLayout implements PremiumViewApi {

    /**
     * Weak, so the view does not keep the context alive; setupViews and setSecondaryFont
     * dereference it without a null check and rely on it still being reachable when they run.
     */
    private WeakReference contextRef = null;
    /**
     * Weak reference to the presenter; once it has been cleared, every click handler below
     * silently does nothing.
     */
    private WeakReference presenterRef = null;

    /**
     * Both references are stored before setupViews runs, because inflating the layout needs the
     * context.
     */
    public PremiumView(Context context, PremiumPresenter premiumPresenter) {
        super(context);
        this.contextRef = new WeakReference(context);
        this.presenterRef = new WeakReference(premiumPresenter);
        setupViews();
    }

    /**
     * Inflating with this view as the root attaches the layout's children to this RelativeLayout,
     * which is why findViewById on this view finds them in every later method; the method ends by
     * starting the shimmer animation.
     */
    public void setupViews() {
        Context context = ((Context) this.contextRef.get());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.premium_view, PremiumView.this);

        // Yearly row forwards to the presenter; the monthly, weekly and one-time item rows below
        // follow the same null-checked pattern.
        findViewById(R.id.annual_plan_lay).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (presenterRef.get() != null) {
                    ((PremiumPresenter) presenterRef.get()).onYearlyPlanClicked();
                }
            }
        });

        findViewById(R.id.monthly_plan_lay).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (presenterRef.get() != null) {
                    ((PremiumPresenter) presenterRef.get()).onMonthlyPlanClicked();
                }
            }
        });

        findViewById(R.id.weekly_plan_lay).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (presenterRef.get() != null) {
                    ((PremiumPresenter) presenterRef.get()).onWeeklyPlanClicked();
                }
            }
        });

        // This layout is the one-time in-app item, forwarded as onInAppItemClicked.
        findViewById(R.id.purchase_template_layout).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (presenterRef.get() != null) {
                    ((PremiumPresenter) presenterRef.get()).onInAppItemClicked();
                }
            }
        });

        // If the background video is playing, it is hidden and paused before the presenter handles
        // the close, so it does not keep playing behind the closing screen; a video that is not
        // playing is left untouched.
        findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (presenterRef.get() != null) {
                    if (((VideoView) findViewById(R.id.video_loader)).isPlaying()) {
                        ((VideoView) findViewById(R.id.video_loader)).setVisibility(GONE);
                        ((VideoView) findViewById(R.id.video_loader)).pause();
                    }
                    ((PremiumPresenter) presenterRef.get()).onCloseClicked();
                }
            }
        });

        // Continue behaves exactly like the close button and ends in the same onCloseClicked call.
        findViewById(R.id.txt_continue).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (presenterRef.get() != null) {
                    if (((VideoView) findViewById(R.id.video_loader)).isPlaying()) {
                        ((VideoView) findViewById(R.id.video_loader)).setVisibility(GONE);
                        ((VideoView) findViewById(R.id.video_loader)).pause();
                    }
                    ((PremiumPresenter) presenterRef.get()).onCloseClicked();
                }
            }
        });

        // Restore only notifies the presenter; the view itself changes nothing.
        findViewById(R.id.btn_restorePurchase).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (presenterRef.get() != null) {
                    ((PremiumPresenter) presenterRef.get()).onRestorePurchaseClicked();
                }
            }
        });

        ((ShimmerLayout) findViewById(R.id.shimmer_view_container)).startShimmerAnimation();
    }

    /**
     * Stops the shimmer started in setupViews; the host calls this when the screen is torn down so
     * the animation does not keep running.
     */
    @Override
    public void onDestroy() {
        ((ShimmerLayout) findViewById(R.id.shimmer_view_container)).stopShimmerAnimation();
    }

    /**
     * The one given typeface goes to the annual and monthly plan titles and the one-time item
     * title.
     */
    @Override
    public void setPrimaryFont(Typeface tf) {
        ((TextView) findViewById(R.id.annual_txt)).setTypeface(tf);
        ((TextView) findViewById(R.id.month_txt)).setTypeface(tf);

        ((TextView) findViewById(R.id.text_purchase_template)).setTypeface(tf);
    }

    @Override
    public void setSecondaryFont(Typeface tf) {
        // Two typefaces are created from font files in the app's assets on every call; the regular
        // weight goes to the sub header and try labels, and the medium weight goes to the product,
        // trial, price, offer, button, restore and info labels.
        Typeface muli = Typeface.createFromAsset(((Context) contextRef.get()).getAssets(), "Futura Book font.ttf");
        ((TextView) findViewById(R.id.txt_sub_header)).setTypeface(muli);
        ((TextView) findViewById(R.id.txt_try)).setTypeface(muli);
        Typeface muliSemiBold = Typeface.createFromAsset(((Context) contextRef.get()).getAssets(), "futura medium bt.ttf");
        ((TextView) findViewById(R.id.txt_product1)).setTypeface(muliSemiBold);

        ((TextView) findViewById(R.id.trial_txt_yearly)).setTypeface(muliSemiBold);
        ((TextView) findViewById(R.id.annual_intro_amount_txt)).setTypeface(muliSemiBold);
        ((TextView) findViewById(R.id.annual_approx_amount_txt)).setTypeface(muliSemiBold);
        ((TextView) findViewById(R.id.annual_regular_amount_txt)).setTypeface(muliSemiBold);
        ((TextView) findViewById(R.id.offer_txt)).setTypeface(muliSemiBold);

        ((TextView) findViewById(R.id.trial_txt_month)).setTypeface(muliSemiBold);
        ((TextView) findViewById(R.id.month_intro_amount_txt)).setTypeface(muliSemiBold);
        ((TextView) findViewById(R.id.month_regular_amount_txt)).setTypeface(muliSemiBold);

        ((TextView) findViewById(R.id.btn_purchase_template)).setTypeface(muliSemiBold);
        ((TextView) findViewById(R.id.txt_price_purchase_template)).setTypeface(muliSemiBold);
        ((TextView) findViewById(R.id.txt_restorePurchase)).setTypeface(muliSemiBold);
        ((TextView) findViewById(R.id.txt_info)).setTypeface(muliSemiBold);
    }

    @Override
    public void setPlayVideoInVideoView(String path) {
        VideoView mVideoView = findViewById(R.id.video_loader);
        // A null media controller means no playback controls appear over the background video.
        mVideoView.setMediaController(null);
        // The path must be a URI string, since it is turned into a Uri before being handed to the
        // VideoView.
        mVideoView.setVideoURI(Uri.parse(path));
        mVideoView.setOnPreparedListener(preparedListener);
        mVideoView.requestFocus();
        // VideoView defers playback until the media is prepared, at which point preparedListener
        // mutes it and sets looping.
        mVideoView.start();

        // On completion the player is restarted and set to loop, so playback continues after the
        // first pass.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    @Override
    public void setLogoAsGIF(int logoImgId) {
        ImageView gifImageView = (ImageView) findViewById(R.id.img_logo);
        // asGif decodes the resource as an animated GIF, and DiskCacheStrategy.NONE keeps the
        // decoded result out of Glide's disk cache.
        Glide.with(this).asGif().load(logoImgId).
                apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(gifImageView);
    }

    @Override
    public void setInAppItemPriceText(String text) {
        ((TextView) findViewById(R.id.txt_price_purchase_template)).setText(text);
    }

    @Override
    public void setInAppItemPurchaseButtonTextColor(int color) {
        ((TextView) findViewById(R.id.btn_purchase_template)).setTextColor(color);
    }


    @Override
    public void setInAppItemPurchaseButtonText(String text) {
        ((TextView) findViewById(R.id.btn_purchase_template)).setText(text);
    }


    @Override
    public void setInAppItemPurchaseLayoutVisibility(int visibility) {
    }

    @Override
    public void setYearlySubsPriceText(String text) {
        ((TextView) findViewById(R.id.annual_regular_amount_txt)).setText(text);
    }

    @Override
    public void setYearlySubsIntroPriceText(String text) {
        ((TextView) findViewById(R.id.annual_intro_amount_txt)).setText(text);
    }

    @Override
    public void setYearlySubsApproxPriceText(String text) {
        ((TextView) findViewById(R.id.annual_approx_amount_txt)).setText(text);
    }

    @Override
    public void setYearlySubsOfferText(String text) {
        ((TextView) findViewById(R.id.offer_txt)).setText(text);
    }

    /**
     * The colour is applied to the yearly trial label, trial_txt_yearly.
     */
    @Override
    public void setYearlySubsPurchaseButtonTextColor(int color) {
        ((TextView) findViewById(R.id.trial_txt_yearly)).setTextColor(color);
    }

    /**
     * The text is shown in parentheses, so "7-day trial" appears as "(7-day trial)"; the monthly
     * and weekly versions below do the same.
     */
    @Override
    public void setYearlySubsPurchaseButtonText(String text) {
        ((TextView) findViewById(R.id.txt_yearly_purchase)).setText("("+text+")");
    }


    @Override
    public void setMonthlySubsPurchaseButtonTextColor(int color) {
        ((TextView) findViewById(R.id.trial_txt_month)).setTextColor(color);
    }

    @Override
    public void setMonthlySubsIntroPriceText(String text) {
        ((TextView) findViewById(R.id.month_intro_amount_txt)).setText(text);
    }

    @Override
    public void setMonthlySubsPriceText(String text) {

    }

    @Override
    public void setMonthlySubsPurchaseButtonText(String text) {
        ((TextView) findViewById(R.id.txt_monthly_purchase)).setText("("+text+")");
    }

    @Override
    public void setWeeklySubsPriceText(String text) {
        ((TextView) findViewById(R.id.weekly_regular_amount_txt)).setText(text);
    }

    @Override
    public void setWeeklySubsIntroPriceText(String text) {
        ((TextView) findViewById(R.id.weekly_intro_amount_txt)).setText(text);
    }

    @Override
    public void setWeeklySubsPurchaseButtonTextColor(int color) {
        ((TextView) findViewById(R.id.trial_txt_weekly)).setTextColor(color);
    }

    @Override
    public void setWeeklySubsPurchaseButtonText(String text) {
        ((TextView) findViewById(R.id.txt_weekly_purchase)).setText("("+text+")");
    }

    // Mutes the video and makes it loop once it is ready
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Any exception from the player calls is printed and not rethrown.
            try {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    mp = new MediaPlayer();
                }

                // A volume of 0 on both the left and right channels makes the background video
                // silent.
                mp.setVolume(0f, 0f);
                mp.setLooping(true);
                mp.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void setMonthlySubsLayoutVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE, as do the other visibility setters
        // here.
        findViewById(R.id.monthly_plan_lay).setVisibility(visibility);
    }

    /**
     * Not declared in PremiumViewApi, so callers need a PremiumView reference to use it.
     */
    public void setMonthlySubsIntroPriceLayoutVisibility(int visibility) {
        findViewById(R.id.month_intro_amount_lay).setVisibility(visibility);
    }

    @Override
    public void setYearlySubsLayoutVisibility(int visibility) {
        findViewById(R.id.layout_yearly).setVisibility(GONE);
        if (visibility == VISIBLE) {
            contextRef.get();
        }
    }

    @Override
    public void setYearlyOfferBannerLayoutVisibility(int visibility) {
        findViewById(R.id.offer_banner_layout).setVisibility(visibility);
    }

    @Override
    public void setYearlySubsIntroPriceLayoutVisibility(int visibility) {
        findViewById(R.id.annual_intro_amount_lay).setVisibility(visibility);
    }

    @Override
    public void setYearlySubsApproxPriceLayoutVisibility(int visibility) {
        findViewById(R.id.annual_approx_amount_lay).setVisibility(visibility);
    }

    @Override
    public void setLogoVisibility(int visible) {
        findViewById(R.id.img_logo).setVisibility(visible);
    }

    /**
     * Sets img_logo's background resource, whereas setLogoAsGIF loads an animated image into the
     * same view's content through Glide; this method is not part of PremiumViewApi either.
     */
    public void setLogo(int logoImg) {
        findViewById(R.id.img_logo).setBackgroundResource(logoImg);
    }

    @Override
    public void setWeeklySubsLayoutVisibility(int visibility) {
        findViewById(R.id.weekly_plan_lay).setVisibility(visibility);
    }

    /**
     * Like the monthly intro price setter, this is available only on PremiumView, not through
     * PremiumViewApi.
     */
    public void setWeeklySubsIntroPriceLayoutVisibility(int visibility) {
        findViewById(R.id.weekly_intro_amount_lay).setVisibility(visibility);
    }

}
