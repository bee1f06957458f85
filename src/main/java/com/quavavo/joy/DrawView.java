/*
 * Runs a one-touch arcade game drawn entirely in one custom View, driven by an integer screen
 * state: 0 is the lobby, 1 a round in play, 6 the game-over screen. onDraw steps and paints
 * whichever state is active, then posts a runnable that bumps the shared tick counters and
 * requests the next frame, so the loop keeps itself going. In a round a walking character stops
 * now and then and releases a drop that bounces sideways as it falls, and the player taps to
 * reverse a moving tray that must be under the drop when it lands. onTouchEvent acts only on
 * finger-down taps, switching states, toggling sound and flipping the tray, while the best score
 * and the sound setting persist in default SharedPreferences. The hosting Activity must implement
 * MyAdListener, which onDraw uses to show or hide a banner, and an interstitial ad is offered
 * every few start taps.
 */
package com.quavavo.joy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Keeps all game state in fields shared by onDraw and onTouchEvent; both run on the UI thread, as
 * does the Handler runnable created in onDraw, so the fields are used without locking.
 */
class DrawView extends View {
    /**
     * Host Activity cast in the constructor; onDraw calls it every frame to show the banner in the
     * lobby and game-over states and to hide it during play.
     */
    private final MyAdListener myAdListener;
    Bitmap bitmap_joy, bitmap_back, bitmap_re;
    Bitmap bitmap_joy1,bitmap_joy2,bitmap_joy3,bitmap_joy4,bitmap_joy5,bitmap_joy6;
    Bitmap bitmap_joy_shit,bitmap_joy_shit1,bitmap_joy_shit2;
    Bitmap bitmap_for_shit;
    Bitmap bitmap_shit;
    Bitmap bitmap_on, bitmap_off, bitmap_button, bitmap_fon;
    Bitmap bitmap_fon_joy;
    Bitmap bitmap_pashalka,bitmap_pashalka1,bitmap_pashalka2,bitmap_pashalka3,bitmap_pashalka4,bitmap_pashalka5;
    Bitmap bitmap_left,bitmap_right;
    StringBuilder sb;
    float touchX,touchX1,touchY,touchY1;
    float canvX,canvY;
    float widthText;
    double direction;
    boolean isLobbyReady = false;
    boolean isRoundReady = false;
    boolean fl2 = false;
    /**
     * True while the character is stopped and sitting; it freezes walking and blocks a new sit
     * from starting until sitTime reaches maxSitTime.
     */
    boolean isSit = false;
    /**
     * x and y place the character's top-left corner; x1 is the tray's left edge, and the tray's
     * top sits razmer1 + razmer1/4 above the bottom of the canvas.
     */
    float x, y, x1, y1;
    float shit_x1,shit_x2,shit_x3,shit_x4,shit_x5;//shit coordinate
    float shit_y1,shit_y2,shit_y3,shit_y4,shit_y5;//shit coordinate
    float shit_dx1,shit_dx2,shit_dx3,shit_dx4,shit_dx5;//scorost x
    float shit_dy1,shit_dy2,shit_dy3,shit_dy4,shit_dy5;//scorost y
    float dx, dy, dx1, dx_paket, dy1;//scorosti
    /**
     * Screen-scale factors: every speed is a multiple of these, so motion covers the same share of
     * the screen per frame on any device; e.g. a 1080-pixel-wide canvas gives dx_percent 1.8 and a
     * walking step dx of 5.4 pixels.
     */
    float dx_percent, dy_percent; // percent x,y
    /**
     * razmer is one sixth of the canvas width and sets the character's square size; razmer1 is two
     * thirds of razmer and sets the tray height, with the tray 1.5 times as wide as it is high.
     */
    float razmer,razmer1;// razmer
    /**
     * Side of the square dropped bitmap, a quarter of razmer; e.g. a 600-pixel width gives razmer
     * 100, razmer1 about 66.7 and shit_razmer 25.
     */
    float shit_razmer;
    float x_pashalka,y_pashalka;
    /**
     * False means bitmap_joy must be re-picked for the current napravlenie; the else-branches of
     * the movement code clear it.
     */
    boolean naprChange = false;
    boolean popal1 = false;
    boolean popal2 = false;
    boolean popal3 = false;
    boolean popal4 = false;
    boolean popal5 = false;
    /**
     * Screen state read by onDraw and onTouchEvent: 0 lobby, 1 round in play, 6 game over; these
     * three values are the only ones handled.
     */
    int action = 0;
    Paint p;
    float sizeText;
    private Vibrator v;
    /**
     * Tray direction, using the same 1 for left and 2 for right as napravlenie; a tap during a
     * round flips it.
     */
    int napr = 1; // paket napravlenie
    int naprPash = 1;
    int napravlenie = 1, napravlenie1 = 1, napravlenie2 = 1,napravlenie3 = 1,napravlenie4 = 1,napravlenie5 = 1;
    //napravlenie prizraka
    /*
        1 - влево
        2 - вправо
      */
    int skorost = 1; // проверка скорости
    /**
     * Catches in the current round; round setup resets it, and it also selects the difficulty band
     * on every frame.
     */
    int score = 0;
    int rndSit1 = 0, rndSit2 = 0, rndSit3 = 0, rndSit4 = 0, rndSit5 = 0;
    int timeMin, timeMax; // минимальная и максимальная задержки перд кака
    public int shit1, shit2, shit3, shit4;
    // номер пасхалки
    int pashalka = 0;
    // проверка сел ли привидение
    boolean isSit1, isSit2, isSit3, isSit4;
    boolean isSit5 = false;
    // падает ли дерьмо
    boolean isShit1, isShit2, isShit3, isShit4;
    boolean isShit5 = false;
    // поймано ли подносом
    boolean isCatch1, isCatch2, isCatch3, isCatch4;
    boolean isCatch5 = false;
    // запланирована ли пасхалка
    boolean isPashalka = false;
    // показывать ли пасхалку
    boolean showPashalka = false;
    // показывать ли рекламу
    boolean isAdShow = false;
    // звук
    SoundPool sp;
    /**
     * SoundPool sample ids returned by load and valid only for sp; loading is asynchronous, so a
     * play issued before a sample has finished loading can be silent.
     */
    public  int sound_01,sound_02,sound_03,sound_04,sound_05,barking,win_01,win_02,win_03,win_04,pashalochka,gameover,sound_click,sound_click_game, soundStop;
    // мультитач
    int MAX_TOUCHPOINTS = 1;
    // ads interstitial
    InterstitialAd mInterstitialAd;

    // timers
    private int speedHandler = 1;
    /**
     * Ticks since the last sound toggle; a toggle needs at least 50, which keeps one tap from
     * flipping the setting repeatedly.
     */
    private int musicHandler = 0;
    /**
     * Ticks since the current sit wait was drawn; it starts high, but scheduling the first wait
     * zeroes it before any comparison.
     */
    private int elapsedTime = 100000;
    private int pashalkaTime = 0;
    /**
     * beforePashalka is the random tick wait before the pashalka appears, and pashalkaTime counts
     * toward it.
     */
    private int beforePashalka = 0;
    private int allPlayedTime = 0;
    /**
     * Ticks spent sitting so far; compared with maxSitTime, which drops from 50 to 20 as the score
     * rises.
     */
    private int sitTime = 0;
    // максимальное время сидения
    private int maxSitTime = 0;

    private boolean isAds = true;
    private int ads = 0;
    private int adsA = 2;

    // звуки осла и дерьма
    private int shitSound = 1;
    /**
     * winSound, like shitSound, is drawn as 1 to 3 each time it is used and picks one of three
     * samples.
     */
    private int winSound = 1;

    // переменная для показа рекламы
    public int adsCount = 0;
    /**
     * adsCount counts start and restart taps; once it reaches adsShow and an interstitial is
     * loaded, the ad is shown and the count goes back to zero. If none is loaded the count keeps
     * growing and the next tap tries again.
     */
    public int adsShow = 4;

    /**
     * Field initializers run after the View super constructor, so getContext() is already set
     * here; the stored best score and sound flag are read once, when the view is built.
     */
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    public int bestScore = preferences.getInt("SCORE",0);

    private boolean music = preferences.getBoolean("MUSIC", true);

    /**
     * Needs an Activity that implements MyAdListener, otherwise the cast throws
     * ClassCastException. Sets up the vibrator, paint, sounds and the first interstitial request;
     * bitmaps wait for onDraw, when the canvas size is known.
     */
    public DrawView(final Activity myActivity) {
        super(myActivity);
        // ads
        myAdListener = (MyAdListener) myActivity;

        // вибро
        v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        p = new Paint();

        // звуки
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // The pool allows one stream, so a newly played sound stops the one still playing instead
        // of mixing with it.
        sound_01 = sp.load(getContext(),R.raw.shit1,1);
        sound_02 = sp.load(getContext(),R.raw.shit2,1);
        sound_03 = sp.load(getContext(),R.raw.shit3,1);

        barking = sp.load(getContext(),R.raw.barking,1);
        win_01 = sp.load(getContext(),R.raw.win1,1);
        win_02 = sp.load(getContext(),R.raw.win2,1);
        win_03 = sp.load(getContext(),R.raw.win3,1);

        pashalochka = sp.load(getContext(),R.raw.pashalochka,1);
        gameover = sp.load(getContext(),R.raw.gameover,1);
        sound_click = sp.load(getContext(),R.raw.click,1);
        sound_click_game = sp.load(getContext(),R.raw.click_game,1);


        // ads interstitial
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Reloads after each close so that a fresh ad can be ready for the next show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // The first load starts at construction so that an ad can be ready by the time adsCount
        // reaches adsShow.
        requestNewInterstitial();

    }

    /**
     * Builds a default request and starts an asynchronous load; isLoaded stays false until the
     * load completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Runs one frame: reads the canvas size, shows or hides the banner, steps and paints the
     * active state, then schedules the next frame. Every position and speed is derived from canvX
     * and canvY, so each state does its setup on its first frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A new Random each frame; every random pick in this frame comes from it.
        Random rand = new Random();
        sb = new StringBuilder();
        p.setTypeface(Typefaces.get(getContext(), "fonts/font.ttf"));
        p.setStrokeWidth(4.1f);
        //
        // загружаем размеры экрана устройства
        //

        canvX = canvas.getWidth();
        // canvX and canvY are kept in fields because onTouchEvent hit-tests against them; until
        // the first frame is drawn they are zero.
        canvY =  canvas.getHeight();

        // The banner is visible in the lobby and game-over states and hidden while a round runs.
        if(action == 0) {
            myAdListener.showBannerAd();
        }
        if(action == 6) {
            myAdListener.showBannerAd();
        }
        if(action == 1) {
            myAdListener.hideBannerAd();
        }

        //
        // Параметры для Лобби
        //
        if (action == 0) {
            // One-time lobby setup: random facing, random x in [0, canvX - razmer) and scaled
            // bitmaps. On a 600 by 976 canvas, razmer is 100, dx_percent and dy_percent are 1 and
            // the walking step dx is 3.
            if (!isLobbyReady) {
                napravlenie = rand.nextInt(2) + 1; // случайное начальноеенаправление
                // масштабирование
                razmer = canvX / 6;
                // случайная стартовая позиция по горизонтали
                x = rand.nextFloat() * (canvX - razmer);
                // процент по горизонтали и вертикали
                dx_percent = canvX / 600;
                dy_percent = canvY / 976;
                dx = 3 * dx_percent;

                bitmap_on = BitmapFactory.decodeResource(getResources(),R.drawable.sound_on);
                bitmap_off = BitmapFactory.decodeResource(getResources(),R.drawable.sound_off);
                bitmap_button = BitmapFactory.decodeResource(getResources(),R.drawable.button);
                bitmap_fon = BitmapFactory.decodeResource(getResources(),R.drawable.fon_joy);
                bitmap_joy1 = BitmapFactory.decodeResource(getResources(), R.drawable.joy1); // влево
                bitmap_joy2 = BitmapFactory.decodeResource(getResources(), R.drawable.joy2); // вправо


                // The pashalka bitmaps are decoded only here and a round draws them, so the lobby
                // setup must run before the first round; action starts at 0, which ensures it.
                bitmap_pashalka1 = BitmapFactory.decodeResource(getResources(), R.drawable.pashalka1);
                bitmap_pashalka2 = BitmapFactory.decodeResource(getResources(),R.drawable.pashalka2);
                bitmap_pashalka3 = BitmapFactory.decodeResource(getResources(),R.drawable.pashalka3);
                bitmap_pashalka4 = BitmapFactory.decodeResource(getResources(),R.drawable.pashalka4);
                bitmap_pashalka5 = BitmapFactory.decodeResource(getResources(),R.drawable.pashalka5);

                // масштабирование
                bitmap_on = Bitmap.createScaledBitmap(bitmap_on, (int) canvX / 6, (int) canvX / 6, true);
                bitmap_off = Bitmap.createScaledBitmap(bitmap_off, (int) canvX / 6, (int) canvX / 6, true);
                // The start button is three quarters of the canvas wide and a third as high, e.g.
                // 450 by 150 on a 600-pixel width; the start test in onTouchEvent uses the same
                // sizes.
                bitmap_button = Bitmap.createScaledBitmap(bitmap_button,
                        (int)(canvX-(canvX/8)-(canvX/8)),(int)(canvX-(canvX/8)-(canvX/8))/3, true);
                bitmap_fon = Bitmap.createScaledBitmap(bitmap_fon,(int)canvX,(int)canvY, true);

                bitmap_joy1 = Bitmap.createScaledBitmap(bitmap_joy1, (int) razmer, (int) razmer, true);
                bitmap_joy2 = Bitmap.createScaledBitmap(bitmap_joy2, (int) razmer, (int) razmer, true);


                isLobbyReady = true;
            }
            // проверка направления призрака
            if (!naprChange) {
                // Re-picks the sprite whenever naprChange is false; napravlenie 1 faces left and 2
                // faces right.
                if (napravlenie == 1) {
                    bitmap_joy = bitmap_joy1;
                } else {
                    bitmap_joy = bitmap_joy2;
                }
                bitmap_joy = Bitmap.createScaledBitmap(bitmap_joy, (int) razmer, (int) razmer, true);
                // направление изменено
                naprChange = true;
            }
            //
            //Движение
            //
            if (napravlenie == 1 && x >= dx) {
                // Walks left while a full step still fits, otherwise turns right and marks the
                // sprite stale. y bobs up to 3 dy_percent above canvY/5 - razmer by |sin(x)|, so
                // the bob follows position, not time.
                x -= dx;
                y = canvY / 5 - razmer - 3 * dy_percent * (float) Math.abs(Math.sin(x));
            } else {
                napravlenie = 2;
                naprChange = false;
            }
            // The right-hand check runs in the same frame, so a turn made just above can step
            // right at once; together the two checks keep x within [0, canvX - razmer].
            if (napravlenie == 2 && x <= canvX - razmer - dx) {
                x += dx;
                y = canvY / 5 - razmer - 3 * dy_percent * (float) Math.abs(Math.sin(x));
            } else {
                napravlenie = 1;
                naprChange = false;
            }

            // отрисовка
            canvas.drawBitmap(bitmap_fon,0,0,null);
            canvas.drawBitmap(bitmap_joy, x, y, null);
            canvas.drawBitmap(bitmap_button, canvX/8,canvY/2-((canvX-(canvX/8)-(canvX/8))/6), null);

            // рандомный вывод рекламы
            if(!isAds) {
                adsA = rand.nextInt(4)+1;
                isAds = true;
            }

            // The sound icon is canvX/6 square in the top-right corner with a 10-pixel margin;
            // onTouchEvent tests the same box.
            if(music) {
                canvas.drawBitmap(bitmap_on,canvX - (canvX/6) - 10,10,null);
            }

            if (!music) {
                canvas.drawBitmap(bitmap_off,canvX - (canvX/6) - 10,10,null);
            }

        }
        //
        // Параметры для Игры
        //
        if (action == 1) {
            // isRoundReady gates a one-time setup per round. The game-over buttons clear it to
            // restart.
            if (!isRoundReady) {
                // Per-round setup: resets the score, the difficulty values and the pashalka state,
                // picks random directions, and decodes and scales the round bitmaps. The tray
                // starts near the centre, at canvX/2 - razmer/4.
                score = 0;
                //
                // размеры
                //
                razmer = canvX / 6;
                // At a 600-pixel width: razmer 100, razmer1 about 66.7, a tray of 100 by 66 pixels
                // and a dropped bitmap 25 pixels square.
                razmer1 = 2*razmer / 3;
                shit_razmer = razmer / 4;
                // These starting values match the lowest difficulty band, which is also applied
                // every frame below.
                timeMin = 500;
                timeMax = 2000;
                maxSitTime = 50;
                pashalkaTime = 0;
                isPashalka = false;
                // случайное начальное направление
                napravlenie = rand.nextInt(2) + 1;

                napr = rand.nextInt(2) + 1;

                // случайная стартовая позиция по горизонтали
                x = rand.nextFloat() * (canvX - razmer);
                x1 = canvX / 2 - razmer / 4;


                // процент по горизонтали и вертикали
                dx_percent = canvX / 600;
                dy_percent = canvY / 976;
                skorost = 1;

                // масштабирование
                bitmap_fon = BitmapFactory.decodeResource(getResources(),R.drawable.fon_joy);
                bitmap_back = BitmapFactory.decodeResource(getResources(),R.drawable.back);
                bitmap_re = BitmapFactory.decodeResource(getResources(),R.drawable.re);
                bitmap_joy1 = BitmapFactory.decodeResource(getResources(), R.drawable.joy1); // влево
                bitmap_joy2 = BitmapFactory.decodeResource(getResources(), R.drawable.joy2); // вправо
                bitmap_joy_shit1 = BitmapFactory.decodeResource(getResources(), R.drawable.joy_shit1);
                bitmap_joy_shit2 = BitmapFactory.decodeResource(getResources(), R.drawable.joy_shit2);
                bitmap_for_shit = BitmapFactory.decodeResource(getResources(), R.drawable.for_shit);
                bitmap_shit = BitmapFactory.decodeResource(getResources(),R.drawable.shit);


                // масштабирование


                bitmap_fon = Bitmap.createScaledBitmap(bitmap_fon,(int)canvX,(int)canvY,true);
                bitmap_joy1 = Bitmap.createScaledBitmap(bitmap_joy1, (int) razmer, (int) razmer, true);
                bitmap_joy2 = Bitmap.createScaledBitmap(bitmap_joy2, (int) razmer, (int) razmer, true);
                bitmap_joy_shit1 = Bitmap.createScaledBitmap(bitmap_joy_shit1,(int)razmer, (int)razmer,true);
                bitmap_joy_shit2 = Bitmap.createScaledBitmap(bitmap_joy_shit2,(int)razmer, (int)razmer,true);
                bitmap_for_shit = Bitmap.createScaledBitmap(bitmap_for_shit,(int)(1.5*razmer1),(int)razmer1,true);
                bitmap_shit = Bitmap.createScaledBitmap(bitmap_shit,(int)shit_razmer,(int)shit_razmer,true);
                bitmap_back = Bitmap.createScaledBitmap(bitmap_back,(int)(canvX/6),(int)(canvX/6),true);
                bitmap_re = Bitmap.createScaledBitmap(bitmap_re,(int)(canvX/6), (int)(canvX/6),true);

                isRoundReady = true;
            }
            //
            // отрисовываем в canvas
            //

            canvas.drawBitmap(bitmap_fon,0,0,null);

            //
            // Скорости
            //
            if(skorost == 1) {
                // Per-level speeds: the character always steps 3 dx_percent, and the tray 3, 5, 7,
                // 9 or 11 dx_percent for skorost 1 to 5. skorost is changed by the score bands
                // below, so a new band takes effect on the next frame.
                dx = 3 * dx_percent;
                dx_paket = 3 * dx_percent;
                dx1 = 6*dx_percent;
            }
            if(skorost == 2) {
                dx = 3 * dx_percent;
                dx_paket = 5 * dx_percent;
                dx1 = 10*dx_percent;
            }

            if(skorost == 3) {
                dx = 3 * dx_percent;
                dx_paket = 7 * dx_percent;
                dx1 = 14*dx_percent;
            }

            if(skorost == 4) {
                dx = 3 * dx_percent;
                dx_paket = 9 * dx_percent;
                dx1 = 18*dx_percent;
            }

            if(skorost == 5) {
                dx = 3 * dx_percent;
                dx_paket = 11 * dx_percent;
                dx1 = 22*dx_percent;
            }

            //
            // Персонаж
            // проверка направления
            //
            if(!naprChange && !isSit) {
                // When not sitting, refreshes the sprite for napravlenie whenever naprChange is
                // false.
                if (napravlenie == 1) {
                    bitmap_joy = bitmap_joy1;
                } else {
                    bitmap_joy = bitmap_joy2;
                }
                bitmap_joy = Bitmap.createScaledBitmap(bitmap_joy, (int) razmer, (int) razmer, true);
                // направление изменено
                naprChange = true;
            }
            //
            //Движение персонажа
            //
            if(!isSit) {
                // Same bouncing walk as in the lobby, but frozen while isSit is true, so the
                // character stays still above the drop's spawn point.
                if (napravlenie == 1 && x >= dx) {
                    x -= dx;
                    y = canvY / 5 - razmer - 3 * dy_percent * (float) Math.abs(Math.sin(x));
                } else {
                    napravlenie = 2;
                    naprChange = false;
                }
                if (napravlenie == 2 && x <= canvX - razmer - dx) {
                    x += dx;
                    y = canvY / 5 - razmer - 3 * dy_percent * (float) Math.abs(Math.sin(x));
                } else {
                    napravlenie = 1;
                    naprChange = false;
                }
            }

            canvas.drawBitmap(bitmap_joy, x, y, null);
            //
            // доавляем сложность
            //
            if (score >= 0 && score <= 10) {
                // Difficulty bands by score: higher bands shorten the wait before sitting and the
                // sitting time and raise the speed level. At score 25, for example, the wait is
                // 150 to 1249 ticks, the sit lasts 30 ticks and skorost is 3.
                timeMin = 500;
                timeMax = 2000;
                maxSitTime = 50;
                skorost = 1;
            }
            if (score > 11 && score <= 20) {
                timeMin = 300;
                timeMax = 1500;
                maxSitTime = 40;
                skorost = 2;
            }

            if (score > 21 && score <= 30) {
                timeMin = 150;
                timeMax = 1100;
                maxSitTime = 30;
                skorost = 3;
            }

            if (score > 31) {
                timeMin = 100;
                timeMax = 700;
                maxSitTime = 20;
                skorost = 4;
            }
            //
            // подъем на горшок
            //

            //банан1
            if(!isSit1) {
                // random time
                rndSit1 = rand.nextInt(timeMax) + timeMin;
                elapsedTime = 0;
                isSit1 = true;
                if(napravlenie == 1) {
                    bitmap_joy = bitmap_joy_shit1;
                }
                if(napravlenie == 2) {
                    bitmap_joy = bitmap_joy_shit2;
                }
                bitmap_joy = Bitmap.createScaledBitmap(bitmap_joy,(int)razmer,(int)razmer,true);

            }
            // сажаем жопу на горшок
            // The wait runs out; isSit keeps the sitting from starting over each frame.
            if (elapsedTime >= rndSit1 && !isSit && !isShit1) {
                // Spawns the drop at the character's horizontal centre, razmer below its bottom,
                // with a random sideways direction and speeds drawn by skorost: 1 to 5, 2 to 8, 3
                // to 10 or 5 to 13 times dx_percent and dy_percent. rndSit1 is zeroed, and the
                // isShit1 check keeps this branch from firing again while the drop falls.
                isSit = true;
                sitTime = 0;
                rndSit1 = 0;
                //napravlenie
                napravlenie1 = rand.nextInt(2) + 1;
                shit_x1 = x + razmer / 2;
                shit_y1 = y + razmer + razmer;
                if(skorost == 1) {
                    shit_dx1 = (rand.nextInt(5) + 1) * dx_percent;
                    shit_dy1 = (rand.nextInt(5) + 1) * dy_percent;
                }
                if(skorost == 2) {
                    shit_dx1 = (rand.nextInt(7) + 2) * dx_percent;
                    shit_dy1 = (rand.nextInt(7) + 2) * dy_percent;
                }
                if(skorost == 3) {
                    shit_dx1 = (rand.nextInt(8) + 3) * dx_percent;
                    shit_dy1 = (rand.nextInt(8) + 3) * dy_percent;
                }
                if(skorost == 4) {
                    shit_dx1 = (rand.nextInt(9) + 5) * dx_percent;
                    shit_dy1 = (rand.nextInt(9) + 5) * dy_percent;
                }
            }
            // вышел из горшока
            if (isSit && sitTime >= maxSitTime) {
                // Ends the sit after maxSitTime ticks: the drop starts falling, walking resumes
                // with the plain sprite, and one of three sounds plays when sound is on.
                sitTime = 0;
                isSit = false;
                isShit1 = true;
                isCatch1 = false;
                if(napravlenie == 1) {
                    bitmap_joy = bitmap_joy1;
                }
                if(napravlenie == 2) {
                    bitmap_joy = bitmap_joy2;
                }
                bitmap_joy = Bitmap.createScaledBitmap(bitmap_joy,(int)razmer,(int)razmer,true);

                // random звук гавна
                shitSound = rand.nextInt(3)+1;
                if(shitSound == 1 && music) {
                    sp.play(sound_01,1,1,1,0,1);
                }
                if(shitSound == 2 && music) {
                    sp.play(sound_02,1,1,1,0,1);
                }
                if(shitSound == 3 && music) {
                    sp.play(sound_03,1,1,1,0,1);
                }
            }
            if(isShit1) {
                // The drop moves only while its top is above canvY - razmer1/4 and it is not
                // caught; sideways it bounces between 0 and canvX - shit_razmer in the same way as
                // the character.
                if(shit_y1 <= canvY-razmer1/4 && !isCatch1) {
                    if (napravlenie1 == 1 && shit_x1 >= shit_dx1) {
                        shit_x1 -= shit_dx1;
                    } else {
                        napravlenie1 = 2;
                    }
                    if (napravlenie1 == 2 && shit_x1 <= canvX - shit_razmer - shit_dx1) {
                        shit_x1 += shit_dx1;
                    } else {
                        napravlenie1 = 1;
                    }
                    // Landing checks start once the drop's top reaches canvY - razmer1 -
                    // shit_razmer, which puts its bottom at canvY - razmer1, within the tray's
                    // height. A catch needs the drop's left edge within x1 to x1 + 1.5*razmer1;
                    // e.g. with x1 at 200 and razmer1 at 66.7, left edges from 200 to 300 count.
                    if(shit_y1 >= canvY - razmer1 - shit_razmer) {
                        if(shit_x1 >= x1 && shit_x1 <= x1+1.5*razmer1 ) {
                            winSound = rand.nextInt(3) + 1;
                            if(music) {
                                if (winSound == 1) {
                                    sp.play(win_01, 1, 1, 1, 0, 1);
                                }
                                if (winSound == 2) {
                                    sp.play(win_02, 1, 1, 1, 0, 1);
                                }
                                if (winSound == 3) {
                                    sp.play(win_03, 1, 1, 1, 0, 1);
                                }
                            }
                            // A catch adds a point and clears isShit1 and isSit1, which stops
                            // drawing this drop and lets the next frame schedule a new wait.
                            score++;
                            isCatch1 = true;
                            // The best score is written only when beaten, and bestScore takes it
                            // so that a later, worse round cannot overwrite it.
                            if(score > bestScore) {
                                SharedPref("SCORE",score);
                                bestScore = score;
                            }
                            isShit1 = false;
                            isSit1 = false;
                        }
                        // Game over once the drop's bottom passes canvY - razmer1/4, the tray's
                        // bottom edge, without a catch; this frame still finishes, and the next
                        // one draws the game-over screen.
                        if(shit_y1 > canvY - razmer1 / 4-shit_razmer && !isCatch1) {
                            if(music) {
                                sp.play(gameover, 1, 1, 1, 0, 1);
                            }
                            action = 6;
                        }
                    }
                    // The fall step comes after the checks, so each check sees the position from
                    // the previous step, and a fast drop can move up to shit_dy1 past a boundary
                    // before it is judged.
                    shit_y1 += shit_dy1;
                }

                // Drawn while isShit1 holds, even after the drop has stopped moving, so a missed
                // drop stays visible.
                canvas.drawBitmap(bitmap_shit,shit_x1,shit_y1,null);
            }
            //
            // паркет (поднос)
            //
            if(napr == 1 && x1 >= dx_paket) {
                // The tray bounces between 0 and canvX - 1.5*razmer1 at dx_paket per frame; a tap
                // only flips napr, and these edge checks turn the tray back when it reaches a
                // side.
                x1 -= dx_paket;
            } else {
                napr = 2;
            }
            if(napr == 2 && x1 <= canvX - 1.5*razmer1 - dx_paket) {
                x1 += dx_paket;
            } else {
                napr = 1;
            }

            // The tray's top is razmer1 + razmer1/4 above the bottom, which leaves a gap of
            // razmer1/4 under it.
            canvas.drawBitmap(bitmap_for_shit, x1, canvY - razmer1 - razmer1 / 4, null);
            //
            // вывод текста
            //
            p.setTextSize(canvY/15);
            sizeText = canvY/15;
            // Position 0 right-aligns the score to canvX with a 20-pixel margin, on a baseline
            // canvY/15 below the top.
            printText(
                    canvX,
                    canvY / 15,
                    0,
                    "" + score,
                    canvas
            );
            //
            //пасхалка
            //
            if(!isPashalka) {
                // Schedules an appearance: one of five images at random and a wait of 900 to 2899
                // ticks. The image is canvX/3 square, starts just off the right edge at canvX, and
                // has its bottom at three quarters of the canvas height.
                isPashalka = true;
                pashalka = rand.nextInt(5)+1;
                beforePashalka = rand.nextInt(2000)+900;
                pashalkaTime = 0;
                naprPash = 1;
                if(pashalka == 1) {
                    bitmap_pashalka = bitmap_pashalka1;
                }
                if(pashalka == 2) {
                    bitmap_pashalka = bitmap_pashalka2;
                }
                if(pashalka == 3) {
                    bitmap_pashalka = bitmap_pashalka3;
                }
                if(pashalka == 4) {
                    bitmap_pashalka = bitmap_pashalka4;
                }
                if(pashalka == 5) {
                    bitmap_pashalka = bitmap_pashalka5;
                }
                x_pashalka = canvX;
                y_pashalka = canvY-canvY/4-(canvX/3);

                bitmap_pashalka = Bitmap.createScaledBitmap(bitmap_pashalka,(int)(canvX/3),(int)(canvX/3),true);

            }
            // Starts the slide once the wait runs out; showPashalka keeps the sound from playing
            // again on later frames.
            if(pashalkaTime >= beforePashalka && !showPashalka) {
                showPashalka = true;
                if(music) {
                    sp.play(pashalochka,1,1,1,0,1);
                }
            }
            if(showPashalka) {
                // Slides left until x_pashalka drops below 2*canvX/3, showing the whole image,
                // then slides back right; once past canvX it hides and clears isPashalka so the
                // next frame schedules another.
                if(naprPash == 1) {
                    if(x_pashalka >= 2*canvX/3) {
                        x_pashalka -= dx;
                    } else {
                        naprPash = 2;
                    }
                }
                if(naprPash == 2) {
                    if(x_pashalka <= canvX) {
                        x_pashalka += dx;
                    } else {
                        naprPash = 1;
                        showPashalka = false;
                        pashalkaTime = 0;
                        isPashalka = false;
                    }
                }
                canvas.drawBitmap(bitmap_pashalka,x_pashalka,y_pashalka,null);
            }
        }
        // Game over redraws the last round's positions unchanged, with the score, a centred GAME
        // OVER and the back and restart buttons, plus the pashalka where it stopped if it was
        // showing; nothing moves, but the tick runnable keeps advancing the counters.
        if (action == 6) {
            canvas.drawBitmap(bitmap_fon,0,0,null);
            canvas.drawBitmap(bitmap_joy, x, y, null);
            canvas.drawBitmap(bitmap_shit,shit_x1,shit_y1,null);
            canvas.drawBitmap(bitmap_for_shit, x1, canvY - razmer1 - razmer1 / 4, null);
            //
            // печать текста
            //
            p.setTextSize(canvY/15);
            sizeText = canvY/15;
            printText(
                    canvX,
                    canvY / 15,
                    0,
                    "" + score,
                    canvas
            );
            p.setTextSize(canvY/15);
            sizeText = canvX/4;
            printText(
                    canvX/2,
                    canvY/2,
                    1,
                    "GAME OVER",
                    canvas
            );
            // кнопки назад и рестарт
            canvas.drawBitmap(bitmap_back, (canvX/2-canvX/6) - canvX/20, canvY/2+canvY/15 , null);
            // Both buttons are canvX/6 square, canvX/20 either side of the centre line and
            // canvY/15 below the middle; at a width of 600 the back button spans x 170 to 270 and
            // the restart button 330 to 430.
            canvas.drawBitmap(bitmap_re, (canvX/2+canvX/20), canvY/2+canvY/15, null);
            if(showPashalka) {
                canvas.drawBitmap(bitmap_pashalka,x_pashalka,y_pashalka,null);
            }
        }
        //таймер для обновления сцены
        Handler handler = new Handler();
        // Each frame schedules one runnable that requests the next frame and adds speedHandler to
        // every counter, so a tick is measured by redraws, not by a fixed clock.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
                //
                // таймеры
                //
                allPlayedTime = allPlayedTime + speedHandler;
                pashalkaTime = pashalkaTime + speedHandler;
                elapsedTime = elapsedTime + speedHandler;
                musicHandler = musicHandler + speedHandler;
                sitTime = sitTime + speedHandler;
            }
        }, speedHandler);
    }

    /*
        Отрисовка текста
     */
    private void printText(float x, float y, int position, String text, Canvas canvas) { //отрисовка текста
        // Draws the text in a fixed blue fill on baseline y, with x adjusted by position: 0 puts
        // the right edge 20 pixels left of x, 1 centres the text on x, and 2 starts it one text
        // width right of x. sb is first cleared of up to 40 characters, since delete clamps its
        // end to the current length.
        sb.delete(0,40);
        widthText = p.measureText(text);
        if (position == 0) {
            x = x - widthText - 20;
        }
        if (position == 1) {
            x = x - widthText / 2;
        }
        if (position == 2) {
            x = x + widthText;
        }
        p.setColor(Color.argb(255, 8, 103, 161));
        p.setStyle(Paint.Style.FILL);
        sb.append(text);
        canvas.drawText(sb.toString(),x,y,p);
    }

    /*
        Запись в shared preferences
     */
    private void SharedPref(String id,int res) {
        // Stores one int under id; apply updates the in-memory preferences at once and writes to
        // disk in the background.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(id,res);
        editor.apply();
    }

    /*
        Управление
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN changes state, using the first pointer's position; the other actions
        // just request a redraw. Returning true keeps the view receiving the rest of each gesture.
        int actionMask = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        int pointerCount = event.getPointerCount();

        if(pointerCount > MAX_TOUCHPOINTS)
            pointerCount=MAX_TOUCHPOINTS;
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX(0);
                touchY = event.getY(0);
                if (action == 0) {
                    // начать
                    if( (touchX  >= (canvX/8)) && (touchX <= canvX-(canvX/8))
                            && touchY >= canvY/2-((canvX-(canvX/8)-(canvX/8))/6)
                            && touchY <= canvY/2+((canvX-(canvX/8)-(canvX/8))/6)) {
                        // The hit box matches the drawn button: x from canvX/8 to 7canvX/8, and y
                        // within a sixth of the button's width of canvY/2. Clearing isLobbyReady
                        // makes the next lobby visit repeat its setup.
                        isLobbyReady = false;
                        if(music) {
                            sp.play(barking,1,1,1,0,1);
                        }
                        adsCount++;
                        // Each start counts toward adsShow; the state switches to a round either
                        // way, and the ad covers it only when one is loaded.
                        if(adsCount >= adsShow && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            requestNewInterstitial();
                            adsCount = 0;
                            action = 1;
                        } else {
                            action = 1;
                        }
                    }

                    // звук вкл выкл
                    if(music && (musicHandler >= 50) && touchX > canvX - (canvX/6) -10
                            && touchX <= canvX - 10
                            && touchY >= 10
                            && touchY <= canvX/6+10) {
                        // Zeroing musicHandler here stops the switch-on branch below, which also
                        // needs 50, from turning sound straight back on in the same tap.
                        music = false;
                        musicHandler = 0;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("MUSIC",false);
                        editor.apply();
                    }
                    if(!music && (musicHandler >= 50) && touchX > canvX - (canvX/6) -10
                            && touchX <= canvX - 10
                            && touchY >= 10
                            && touchY <= canvX/6+10) {
                        music = true;
                        musicHandler = 0;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("MUSIC",true);
                        editor.apply();
                        // The click plays only when switching on, since sound is off in the other
                        // case.
                        sp.play(sound_click,1,1,1,0,1);
                    }
                }

                if (action == 1) {
                    // Any tap whose x lies on the canvas reverses the tray.
                    if (touchX <= canvX && touchX >= 0) // нажал на экран где закине
                    {
                        if (napr == 1) // если двигем влево
                        {
                            napr = 2; //двигаем вправо
                        } else {
                            napr = 1; //двигаем влево
                        }
                        if(music) {
                            sp.play(sound_click_game,1,1,1,0,1);
                        }
                    }
                }
                if (action == 6) {
                    //возобновить
                    if( (touchX  >= (canvX/2-canvX/6) - canvX/20 && touchX <= canvX/2 - canvX/20)
                            && (touchY >= canvY/2+canvY/15 && touchY <= (canvY/2+canvY/15)+(canvX/6))) {
                        // Clearing isRoundReady, isSit1 and isShit1 makes the next round redo its
                        // setup and schedule a fresh drop; this button returns to the lobby, and
                        // its hit box matches the drawn back button.
                        isRoundReady = false;
                        isSit1 = false;
                        isShit1 = false;
                        if(music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                        adsCount++;
                        if(adsCount >= adsShow && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            requestNewInterstitial();
                            adsCount = 0;
                            action = 0;
                        } else {
                            action = 0;
                        }
                    }
                    // начать уровень сначала
                    if( (touchX  >= (canvX/2+canvX/20) && touchX <= (canvX/2+canvX/20)+(canvX/6))
                            && (touchY >= canvY/2+canvY/15 && touchY <= (canvY/2+canvY/15)+(canvX/6))) {
                        // Same reset as the back button, but it goes straight into a new round;
                        // the hit box matches the drawn restart button.
                        isRoundReady = false;
                        isSit1 = false;
                        isShit1 = false;
                        if(music) {
                            sp.play(sound_click,1,1,1,0,1);
                        }
                        adsCount++;
                        if(adsCount >= adsShow && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            requestNewInterstitial();
                            adsCount = 0;
                            action = 1;
                        } else {
                            action = 1;
                        }
                    }
                }
                postInvalidate(); // перерисовываем экран
                break;
            case MotionEvent.ACTION_UP:
                // отпускание одного пальца
                postInvalidate(); // перерисовываем экран
            case MotionEvent.ACTION_POINTER_UP:
                // отпускание дополнительного пальца
                postInvalidate(); // перерисовываем экран
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // нажатие второго пальца
                if(pointerIndex == 1) {
                    postInvalidate();
                }
                break;
        }
        return true;
    }
}
