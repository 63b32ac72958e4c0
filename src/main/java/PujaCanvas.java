/*
 * Draws and animates a devotional app on a Nokia full-screen canvas, with four screens: an
 * animated main menu, a puja scene, a katha screen and a sound on/off menu. paint picks one draw
 * method from screenState, and that method both renders its screen and advances its own counters
 * by one step, so every animation moves one step per paint. The first paint starts a Timer that
 * runs a RefreshTask built with this canvas every 150 ms. keyPressed changes screenState,
 * menuIndex and optionIndex, and resets the puja and katha counters when leaving a screen. All
 * state lives in fields shared between the draw methods and the key handler.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Layout uses fixed coordinates inside a 176 by 208 area throughout, for example the clip
 * rectangles and the screen-edge lines.
 */
public class PujaCanvas extends FullCanvas {

    /**
     * Owner that exitGame asks to quit; the no-argument constructor leaves it null.
     */
    public MyMidlet midlet;
    /**
     * Display on which the constructor makes this canvas current.
     */
    public Display display;
    public DirectGraphics directGraphics;                       //=== to access direct graphics library===//

    public int screenWidth, screenHeight;
    /**
     * Index into waterFrames. drawMainScreen flips it between 0 and 1 each paint, and the final
     * wave stage also reads it to choose waveFrames 4 or 5.
     */
    public int waterFrame;
    /**
     * Key codes compared in keyPressed. Because these are final ints with constant initializers,
     * they are constant expressions and can serve as switch case labels; without final the switch
     * would not compile.
     */
    public final int FIRE = -5;
    public final int UP = -1;
    public final int DOWN = -2;
    public final int RIGHT = -4;
    public final int LEFT = -3;
    public final int SOFT_RIGHT = -7;
    public final int SOFT_LEFT = -6;
    /**
     * Highlighted main-menu entry, 0 to 3, wrapping on UP and DOWN: 0 puja, 1 katha, 2 sound menu,
     * 3 exit, as dispatched by selectMenuItem.
     */
    public int menuIndex;
    public int pujaIndex;
    public int screenState;//=== 0=main menu , 1=puja , 2=katha , 3=sound_option , 4=exit ===//
    /**
     * Null until the first paint calls startTimer; stopTimer sets it back to null, so a later
     * paint would start a new timer.
     */
    public Timer timer;
    static int bootFlag;

    //-----------___________________MAIN-MENU*_____________-------------//
    Image background;
    Image panditji;
    /**
     * Two alternating water overlays for the main screen, chosen by waterFrame.
     */
    Image waterFrames[] = new Image[2];
    Image menuBack;
    /**
     * Seven wave images. waveTick shows indices 0 to 4 in turn, 4 and 5 then alternate, and 6 is
     * an extra frame drawn on odd paints.
     */
    Image waveFrames[] = new Image[7];

    //----------------________________ABOUT-MENU__________________-----------//
    Image aboutImage1, aboutImage2, aboutImage3, aboutImage4;
    /**
     * Tall text image that scrollY moves upward through the katha screen's lower band.
     */
    Image kathaImage;
    /**
     * Three tiles for the blinking border drawn by drawSwastikBorder.
     */
    Image swastik1, swastik2, swastik3;

    //-------------------_______________PUJA_MENU__________---------------//
    Image pujaBack;
    /**
     * drawDiya cycles these frames in three steps chosen by diyaFrame.
     */
    Image pujaFrame1, pujaFrame2, pujaFrame3;//=== for deepak animation ===//
    Image agarbati;
    Image artiFrame1, artiFrame2, artiFrame3, artiFrame4;//=== side arti  animation ===//
    Image bell;
    Image border;
    Image drop;
    Image splash;
    Image flower;
    Image matka;
    Image menuButton;
    Image middleBorder;
    Image shivling;
    Image sidePillar;
    Image pujaSwastik;
    Image thali;

    Image bellRing1;//=== even frame for bell ringing ===//
    Image bellRing2;//=== odd frame for bell ringing ===//

    //-----------------______________MAINMENU_OPTIONS___________---------//
    Image aboutIcon1, aboutIcon2;
    Image pujaIcon1, pujaIcon2;
    Image soundIcon1, soundIcon2;
    Image exitIcon1, exitIcon2;

    /**
     * Plain and highlighted images for the sound menu's on and off rows.
     */
    Image soundOnIcon1, soundOnIcon2;
    Image soundOffIcon1, soundOffIcon2;
    Image rameswaramBg;
    //-----------------_____________-INT_ARRAYS__________-----------------//
    public int scrollY = 786;
    /**
     * Bell y position for each animation step, 27 entries (indices 0 to 26): rising from 147 to
     * 123, holding there, then returning to 147.
     */
    public int[] bellSwingY;
    /**
     * Falling y positions for four flowers, 17 entries each (indices 0 to 16). drawFlowers
     * animates indices 0 to 15, and drawPujaScreen keeps index 16 as the resting place.
     */
    public int[] flowerYsLeft;
    public int[] flowerYsMid;
    public int[] flowerYsCenter;
    public int[] flowerYsRight;
    //----------------____________VARIABLES_________-------------------//
    public int torchX1, torchX2, torchX3, torchX4;
    /**
     * 1 means sounds play and 0 means off. toggleSound sets it, and every play call checks it
     * first.
     */
    public int soundOn;
    /**
     * Selected row in the sound menu: 0 for on, 1 for off.
     */
    public int optionIndex = 0;
    /**
     * Flame step 0, 1 or 2 used by drawDiya.
     */
    public int diyaFrame = 0;
    /**
     * Current flower fall step. selectMenuItem resets it to 0; leaving the puja screen does not.
     */
    public int flowerFrame = 0;
    public int idleCounter = 0;
    //----------------____________BOOLEAN'S__________-------------------//
    //=== Puja screen ===//
    public boolean bellAnimating = false;
    public boolean quitRequested = false;
    public boolean introDone = false;
    /**
     * Becomes true at pujaTick 20. From then on drawDiya draws the incense together with the
     * flame, replacing the plain incense image.
     */
    public boolean agarbatiLit = false;
    /**
     * True only while the flowers fall, from pujaTick 60 until flowerFrame reaches 16.
     */
    public boolean flowersAnimating = false;
    public boolean pausedFlag = false;
    public boolean loaded = false;
    public boolean bellDone = false;
    public boolean ringing = false;
    /**
     * paint sets it when the sound menu is drawn, and SOFT_RIGHT clears it. FIRE, UP and DOWN act
     * on the sound options only while it is true.
     */
    public boolean soundMenuOpen = false;
    public boolean toggled = false;
    public boolean visibleFlag = true;

    //==== sound ===//
    Sound startSound;
    /**
     * Tone for the puja, katha and sound screens; startSound plays on the main screen.
     */
    Sound phaseSound;
    InputStream startStream;
    InputStream phaseStream;
    /**
     * Raw tone bytes read from the resources with fixed lengths of 65 and 109 bytes.
     */
    byte startData[];
    byte phaseData[];

    /**
     * Gates the katha slideshow's exit stages: 1 lets image 2 leave, 2 lets image 3 leave, 3 lets
     * image 4 leave.
     */
    int aboutPhase = 0;

    /**
     * Slide positions for the four katha images: aboutX1 and aboutX2 move horizontally, aboutY3
     * and aboutY4 vertically. Each starts off-screen and is set again when its image is armed.
     */
    int aboutX1 = -208;
    /**
     * Hold counter shared by all four images. Each image stays still for 2 paints, and only one
     * image holds at a time, so one counter suffices.
     */
    int aboutFrameCount = 0;
    int aboutX2;
    int aboutY3;
    int aboutY4;
    /**
     * One flag per image marks its entry-and-hold stage; when the flag clears, that image's exit
     * stage runs. Only image 1 starts visible.
     */
    public boolean firstAboutVisible = true;
    public boolean secondAboutVisible;
    public boolean thirdAboutVisible;
    public boolean fourthAboutVisible;



    // main page border transition variables

    public int transitionTicks;
    /**
     * Zoom step for the menu reveal. The scaled menu is 13*zoomStep by 14*zoomStep pixels for
     * steps 1 to 14; at 15 the full menu is drawn instead.
     */
    public int zoomStep = 1;
    /**
     * Counts finished border openings: 1 after the first opening enables the closing pass, and 2
     * after the second opening starts the zoom.
     */
    public int transitionCount;
    /**
     * Set once the puja button reaches x 65; until then FIRE on the main menu is ignored. Nothing
     * clears it, so later visits to the main screen accept input at once.
     */
    public boolean menuReady;

    //==== water frames of main screen ====//
    public int waveTick;
    /**
     * Positions of the white transition lines: verticals at borderLeft and borderRight,
     * horizontals at borderTop and borderBottom, starting at 20, 156, 0 and 208.
     */
    public int borderLeft = 20;
    public int borderRight = 156;
    public int borderTop = 0;
    public int borderBottom = 208;
    /**
     * True while the lines move inward in drawBorderOpen; false while they move back out, and
     * after the transition ends.
     */
    public boolean borderOpening = false;

    //=== Menu button coordinates ===//
    public int pujaButtonX = 185;
    /**
     * Slide positions for the menu buttons. Puja and sound come in from the right by 10 a paint,
     * about and exit from the left by 10, and each is clamped at its resting x.
     */
    public int aboutButtonX = -13;
    public int soundButtonX = 181;
    public int exitButtonX = -15;

    /**
     * Paint counter for the swastik border blink, cycling 0, 1, 2.
     */
    public int swastikPhase = 0;

    /**
     * Y positions of the two water drops falling from the pot, kept between 50 and just past 90.
     */
    public int dropY1 = 50;
    public int dropY2 = 50;
    /**
     * Lets the second drop fall. It is set when drop one reaches y 77 and cleared when drop two
     * splashes.
     */
    public boolean secondDropReady;
    /**
     * Paints since the puja screen opened, capped at 90. Events fire at fixed ticks: 20 lights the
     * diya, 60 drops the flowers, 81 rings the bell.
     */
    public int pujaTick = 0;
    /**
     * Step into bellSwingY. After one ring it stays at 26 until SOFT_RIGHT resets it.
     */
    public int bellIndex;

    /**
     * Builds an empty canvas without loading images or sounds; the draw methods need the loading
     * done by the other constructor.
     */
    public PujaCanvas() {
    }

    //================= CONSTRUCTOR =================//
    public PujaCanvas(MyMidlet midlet, Display display) {

        this.midlet = midlet;
        this.display = display;

        menuIndex = 0;
        pujaIndex = 0;
        screenState = 0;

        // These torch start values match the ones SOFT_RIGHT restores, so each visit to the puja
        // screen replays the same torch procession.
        torchX1 = 937;
        torchX2 = 945;
        torchX3 = 951;
        torchX4 = 999;

        soundOn = 1;
        timer = null;
        bootFlag = 1;
        // The screen size is recorded, but the drawing code places everything with fixed
        // coordinates.
        screenWidth = getWidth();
        screenHeight = getHeight();

        // Assets load before setCurrent, so the first paint, which also starts the timer, finds
        // the images and sounds already in place.
        loadImages();
        initPositionTables();
        loadSounds();

        // Showing the canvas leads to the first paint, and that paint starts the refresh timer.
        display.setCurrent(this);
    }

    //================= LOAD IMAGES =================//
    public void loadImages() {
        // A failed load skips every load after it in this list and only prints a message, so those
        // images stay null.
        try {

            //------------------- Main menu images -------------------//
            background = Image.createImage("/MainScreen/background.png");
            panditji = Image.createImage("/MainScreen/Panditji.png");
            waterFrames[0] = Image.createImage("/MainScreen/water1.png");
            menuBack = Image.createImage("/MenuScreen/menuback.png");

            waterFrames[1] = Image.createImage("/MainScreen/water2.png");
            //------------------- lake waves images-------------------//
            for (int i = 0; i <= 6; i++) {
                // Loads wave1.png through wave7.png into indices 0 to 6.
                waveFrames[i] = Image.createImage("/MainScreen/wave" + (i + 1) + ".png");
            }

            //---------------About Screen Images------------------//
            aboutImage1 = Image.createImage("/AboutScreen/image1.png");
            aboutImage2 = Image.createImage("/AboutScreen/image2.png");
            aboutImage3 = Image.createImage("/AboutScreen/image3.png");
            aboutImage4 = Image.createImage("/AboutScreen/image4.png");
            kathaImage = Image.createImage("/AboutScreen/katha.png");

            //----------------swastik images-------------------//
            swastik1 = Image.createImage("/MenuScreen/swastik.png");
            swastik2 = Image.createImage("/MenuScreen/swastik2.png");
            swastik3 = Image.createImage("/MenuScreen/swastik3.png");

            //---------------puja Screen Images------------------//
            pujaBack = Image.createImage("/PujaScreen/pujaback.png");

            pujaFrame1 = Image.createImage("/PujaScreen/1.png");

            pujaFrame2 = Image.createImage("/PujaScreen/2.png");

            pujaFrame3 = Image.createImage("/PujaScreen/3.png");

            agarbati = Image.createImage("/PujaScreen/agarbati.png");
            artiFrame1 = Image.createImage("/PujaScreen/arti_1.png");

            artiFrame2 = Image.createImage("/PujaScreen/arti_2.png");

            artiFrame3 = Image.createImage("/PujaScreen/arti_3.png");

            artiFrame4 = Image.createImage("/PujaScreen/arti_4.png");

            bell = Image.createImage("/PujaScreen/bell.png");

            border = Image.createImage("/PujaScreen/border.png");

            drop = Image.createImage("/PujaScreen/drop.png");

            splash = Image.createImage("/PujaScreen/Dsplash.png");

            flower = Image.createImage("/PujaScreen/flower.png");

            matka = Image.createImage("/PujaScreen/matka.png");

            menuButton = Image.createImage("/PujaScreen/menu.png");

            middleBorder = Image.createImage("/PujaScreen/middleborder.png");

            shivling = Image.createImage("/PujaScreen/shivling.png");

            sidePillar = Image.createImage("/PujaScreen/side-piller.png");

            pujaSwastik = Image.createImage("/PujaScreen/swastik.png");

            thali = Image.createImage("/PujaScreen/thali.png");

            bellRing1 = Image.createImage("/PujaScreen/bell1.png");
            bellRing2 = Image.createImage("/PujaScreen/bell2.png");

            //-----------------MAIN-MANU-OPTION--------------//
            aboutIcon1 = Image.createImage("/MenuScreen/about1.png");
            aboutIcon2 = Image.createImage("/MenuScreen/about2.png");
            pujaIcon1 = Image.createImage("/MenuScreen/puja1.png");
            pujaIcon2 = Image.createImage("/MenuScreen/puja2.png");
            soundIcon1 = Image.createImage("/MenuScreen/sound1.png");
            soundIcon2 = Image.createImage("/MenuScreen/sound2.png");
            exitIcon1 = Image.createImage("/MenuScreen/exit1.png");
            exitIcon2 = Image.createImage("/MenuScreen/exit2.png");
            soundOnIcon1 = Image.createImage("/MenuScreen/on1.png");
            soundOnIcon2 = Image.createImage("/MenuScreen/on2.png");
            soundOffIcon1 = Image.createImage("/MenuScreen/off1.png");
            soundOffIcon2 = Image.createImage("/MenuScreen/off2.png");

            rameswaramBg = Image.createImage("/MainScreen/rameswaram.png");
        } catch (Exception e) {
            System.out.println("error in ");
        }
    }

    //================= INITIALIZE POSITION TABLES =================//
    public void initPositionTables() {

        // Offsets are measured from the resting y of 147. The bell rises 2, 4, 9, 14, 19 and 24
        // pixels, holds at 123 for indices 6 to 20, then comes back down the same way.
        bellSwingY = new int[]{147, 147 - 2, 147 - 4, 147 - 9, 147 - 14, 147 - 19, 147 - 24, 147 - 24, 147 - 24, 147 - 24, 147 - 24,
            147 - 24, 147 - 24, 147 - 24, 147 - 24, 147 - 24, 147 - 24, 147 - 24, 147 - 24, 147 - 24,
            147 - 24, 147 - 19, 147 - 14, 147 - 9, 147 - 4, 147 - 2, 147};

        // Each flower falls 10 pixels a step. The left one moves only 5 in its last step and ends
        // at 175; the middle and right ones end at 175 as well.
        flowerYsLeft = new int[]{20, 20 + 10, 20 + 20, 20 + 30, 20 + 40, 20 + 50, 20 + 60, 20 + 70, 20 + 80, 20 + 90,
            20 + 100, 20 + 110, 20 + 120, 20 + 130, 20 + 140, 20 + 150, 20 + 155};

        flowerYsMid = new int[]{15, 15 + 10, 15 + 20, 15 + 30, 15 + 40, 15 + 50, 15 + 60, 15 + 70, 15 + 80, 15 + 90,
            15 + 100, 15 + 110, 15 + 120, 15 + 130, 15 + 140, 15 + 150, 15 + 160};

        // The center flower stops at 130 from step 11 on, so it lands higher than the others.
        flowerYsCenter = new int[]{25, 25 + 10, 25 + 20, 25 + 30, 25 + 40, 25 + 50, 25 + 60, 25 + 70, 25 + 80, 25 + 90,
            25 + 100, 25 + 105, 25 + 105, 25 + 105, 25 + 105, 25 + 105, 25 + 105};

        flowerYsRight = new int[]{15, 15 + 10, 15 + 20, 15 + 30, 15 + 40, 15 + 50, 15 + 60, 15 + 70, 15 + 80, 15 + 90,
            15 + 100, 15 + 110, 15 + 120, 15 + 130, 15 + 140, 15 + 150, 15 + 160};
    }

    //================= LOAD SOUNDS =================//
    public void loadSounds() {
        // Sounds load only while sound is on, and each loads only once because a non-null Sound is
        // kept. Each resource is read with a single read call into a buffer of fixed size. Any
        // exception leaves that Sound null without notice.
        if (soundOn == 1) {
            try {

                if (startSound == null) {
                    startData = new byte[65];
                    startStream = getClass().getResourceAsStream("/start.ott");
                    startStream.read(startData, 0, startData.length);
                    startStream.close();
                    // Sound.FORMAT_TONE tells the Nokia Sound API to treat the bytes as tone data.
                    startSound = new Sound(startData, Sound.FORMAT_TONE);
                }

                if (phaseSound == null) {
                    phaseData = new byte[109];
                    phaseStream = getClass().getResourceAsStream("/phasesnd.ott");
                    phaseStream.read(phaseData, 0, phaseData.length);
                    phaseStream.close();
                    phaseSound = new Sound(phaseData, Sound.FORMAT_TONE);
                }

            } catch (Exception e) {
            }
        }
    }

    //================= PAINT =================//
    public void paint(Graphics g) {
        // DirectGraphics is obtained from each new Graphics because the puja screen needs it to
        // mirror the side pillar.
        directGraphics = DirectUtils.getDirectGraphics(g);
        // The refresh timer starts lazily on the first paint, after the canvas is shown.
        if (timer == null) {
            startTimer();
        }
        if (screenState == 0) {
            drawMainScreen(g, directGraphics);
        }
        if (screenState == 1) {
            drawPujaScreen(g, directGraphics);
        }
        if (screenState == 2) {
            drawKathaScreen(g);
        }
        if (screenState == 3) {
            drawSoundMenu(g);
            // The flag is raised only after drawing. A FIRE press that opens this menu therefore
            // does not also toggle the sound in the same key event.
            soundMenuOpen = true;
        }
        if (screenState == 4) {
            exitGame();
        }
    }
 
    /**
     * Katha screen: a fixed frame, a text image scrolling up through a band below, and four
     * pictures that slide in, hold and slide out one after another in an endless loop, each
     * advanced one step per paint.
     */
    public void drawKathaScreen(Graphics g) {

        // Replays the phase tone whenever it is not already playing, so it restarts after each end
        // while this screen is shown.
        if (soundOn == 1) {
            try {
                if (phaseSound.getState() != Sound.SOUND_PLAYING) {
                    phaseSound.play(1);
                }
            } catch (Exception e) {
            }
        }

        g.drawImage(menuBack, 0, 0, Graphics.LEFT | Graphics.TOP);
        drawSwastikBorder(g);
        g.drawImage(menuButton, 139, 193, Graphics.LEFT | Graphics.TOP);
        g.setColor(255, 102, 0);
        g.drawLine(3, 129, 25, 129);
        g.drawLine(150, 129, 175, 129);
        g.drawLine(3, 181, 25, 181);
        g.drawLine(150, 181, 175, 181);

        g.setColor(255, 102, 0);
        g.drawLine(6, 126, 6, 153);
        g.drawLine(170, 126, 170, 153);
        g.drawLine(6, 160, 6, 185);
        g.drawLine(170, 160, 170, 185);

      
        // Clips to the text band from y 131 to 180. kathaImage is anchored by its bottom edge at
        // scrollY - 100, so its bottom starts at 686 and rises one pixel per paint.
        g.setClip(0, 131, 176, 50);
        g.drawImage(kathaImage, 10, scrollY - 100, Graphics.LEFT | Graphics.BOTTOM);
        scrollY--;
        // At 200 the image's bottom edge is at 100, above the band, and the scroll starts over;
        // one pass takes 586 paints.
        if (scrollY == 200) {
            scrollY = 786;
        }

      
        // The rest of the method draws in the picture area above the band, y 0 to 129.
        g.setClip(0, 0, 176, 130);

       
        if (firstAboutVisible) {
            // Image 1 enters from x -208 in steps of 35 (-208, -173, ..., 2, 37, then 72 clamped
            // to 68) and holds for 2 paints.
            if (aboutX1 >= -208 && aboutX1 < 68) {
                g.drawImage(aboutImage1, aboutX1, 16, Graphics.LEFT | Graphics.TOP);
                aboutX1 += 35;
                if (aboutX1 > 68) {
                    aboutX1 = 68;
                }
            } else if (aboutX1 == 68) {
                g.drawImage(aboutImage1, 68, 16, Graphics.LEFT | Graphics.TOP);
                aboutFrameCount++;

                // Clearing the flag here lets the exit block below run in this same paint,
                // starting the drift from 68.
                if (aboutFrameCount == 2) {
                    firstAboutVisible = false;
                    aboutFrameCount = 0;
                    aboutX1 = 68;
                }
            }
        }

        if (!firstAboutVisible) {
            // Exit of image 1: drifts left one pixel a paint from 68 to 55, then leaves in steps
            // of 40 (55, 15, -25, ..., -185, -225).
            if (aboutX1 <= 68 && aboutX1 > 55) {

                g.drawImage(aboutImage1, aboutX1, 16, Graphics.LEFT | Graphics.TOP);
                aboutX1--;
            } else if (aboutX1 <= 55 && aboutX1 >= -208) {

                g.drawImage(aboutImage1, aboutX1, 16, Graphics.LEFT | Graphics.TOP);
                aboutX1 -= 40;
                // Below -208 neither range matches, so image 1 is no longer drawn, and image 2 is
                // armed at x 276.
                if (aboutX1 <= -208) {
                    secondAboutVisible = true;
                    aboutX2 = 276;
                }
            }
        }

        // Image 2 slides in from x 276 in steps of 40 (276, 236, ..., 36, then clamped to 0) and
        // holds 2 ticks. aboutPhase 1 then releases its exit.
        if (secondAboutVisible) {
            if (aboutX2 <= 276 && aboutX2 > 0) {
                g.drawImage(aboutImage2, aboutX2, 30, Graphics.LEFT | Graphics.TOP);
                aboutX2 -= 40;
                if (aboutX2 <= 0) {
                    aboutX2 = 0;
                }

            } else if (aboutX2 == 0) {
                g.drawImage(aboutImage2, 0, 30, Graphics.LEFT | Graphics.TOP);
                aboutFrameCount++;
                if (aboutFrameCount == 2) {
                    secondAboutVisible = false;
                    aboutFrameCount = 0;
                    aboutPhase = 1;
                }
            }
        }

        // aboutPhase gates each exit stage. Before image 2 has shown, aboutX2 is still 0 and would
        // otherwise match the first range.
        if (!secondAboutVisible && aboutPhase == 1) {
            // Worked exit of image 2: right one pixel a paint from 0 to 15, then steps of 40 (15,
            // 55, 95, 135, 175, 215). Beyond 176, image 3 is armed at y -178.
            if (aboutX2 >= 0 && aboutX2 < 15) {

                g.drawImage(aboutImage2, aboutX2, 30, Graphics.LEFT | Graphics.TOP);
                aboutX2++;
            } else if (aboutX2 >= 15 && aboutX2 <= 276) {

                g.drawImage(aboutImage2, aboutX2, 30, Graphics.LEFT | Graphics.TOP);
                aboutX2 += 40;

                if (aboutX2 > 176) {
                    thirdAboutVisible = true;
                    aboutY3 = -178;
                }
            }
        }

        // Image 3 drops from y -178 to 52, holds, drifts up to 37, then leaves upward. Once it is
        // at or above -178, image 4 starts.
        if (thirdAboutVisible) {
            // Worked entry steps: -178, -138, -98, -58, -18, 22, then 62 clamped to 52.
            if (aboutY3 >= -178 && aboutY3 < 52) {

                g.drawImage(aboutImage3, 30, aboutY3, Graphics.LEFT | Graphics.TOP);
                aboutY3 += 40;

                if (aboutY3 > 52) {
                    aboutY3 = 52;
                }
            } else if (aboutY3 == 52) {
                g.drawImage(aboutImage3, 30, aboutY3, Graphics.LEFT | Graphics.TOP);
                aboutFrameCount++;

                if (aboutFrameCount == 2) {
                    thirdAboutVisible = false;
                    aboutFrameCount = 0;
                    aboutPhase = 2;
                }
            }
        }

        if (!thirdAboutVisible && aboutPhase == 2) {
            // Worked exit of image 3: up one pixel a paint from 52 to 37, then 37, -3, -43, -83,
            // -123, -163, -203, where image 4 is armed at y 130.
            if (aboutY3 <= 52 && aboutY3 > 37) {

                g.drawImage(aboutImage3, 30, aboutY3, Graphics.LEFT | Graphics.TOP);
                aboutY3--;
            } else if (aboutY3 <= 37 && aboutY3 >= -178) {

                g.drawImage(aboutImage3, 30, aboutY3, Graphics.LEFT | Graphics.TOP);
                aboutY3 -= 40;

                if (aboutY3 <= -178) {
                    fourthAboutVisible = true;
                    aboutY4 = 130;
                }
            }
        }

        if (fourthAboutVisible) {
            // Image 4 rises from y 130 in steps of 40 (130, 90, 50, 10, then -30 clamped to 0) and
            // holds for 2 paints before aboutPhase becomes 3.
            if (aboutY4 <= 130 && aboutY4 > 0) {

                g.drawImage(aboutImage4, 30, aboutY4, Graphics.LEFT | Graphics.TOP);
                aboutY4 -= 40;

                if (aboutY4 <= 0) {
                    aboutY4 = 0;
                }
            } else if (aboutY4 == 0) {
                g.drawImage(aboutImage4, 30, aboutY4, Graphics.LEFT | Graphics.TOP);
                aboutFrameCount++;

                if (aboutFrameCount == 2) {
                    fourthAboutVisible = false;
                    aboutFrameCount = 0;
                    aboutPhase = 3;
                }
            }
        }


        if (!fourthAboutVisible && aboutPhase == 3) {
            // Exit of image 4: sinks one pixel a paint from 0 to 20, then 20, 60, 100, 140. At 130
            // or more, image 1 is re-armed at -208 and the loop restarts. aboutY4 then lies
            // outside both ranges, so image 4 is not drawn again until it is re-armed.
            if (aboutY4 >= 0 && aboutY4 < 20) {

                g.drawImage(aboutImage4, 30, aboutY4, Graphics.LEFT | Graphics.TOP);
                aboutY4++;
            } else if (aboutY4 >= 20 && aboutY4 <= 130) {

                g.drawImage(aboutImage4, 30, aboutY4, Graphics.LEFT | Graphics.TOP);
                aboutY4 += 40;

                if (aboutY4 >= 130) {

                    firstAboutVisible = true;
                    aboutX1 = -208;
                }
            }
        }
    }

    //================= KEY PRESSED =================//
    public void keyPressed(int keyCode) {

        // Key handling only changes state; the next paint shows the result.
        switch (keyCode) {

            // Returns to the main screen from puja, katha or the sound menu. The main-screen intro
            // counters are not reset, so the finished menu appears at once.
            case SOFT_RIGHT:
                if (screenState == 1 || screenState == 2 || screenState == 3) {
                    phaseSound.stop();
                    if (screenState == 2) {
                        scrollY = 786;
                    }
                    // Resets the puja timeline so the next visit replays the drops, diya, flowers
                    // and bell; selectMenuItem resets flowerFrame separately.
                    if (screenState == 1) {
                        pujaTick = 0;
                        agarbatiLit = false;
                        flowersAnimating = false;
                        bellAnimating = false;
                        bellIndex = 0;

                        torchX1 = 937;
                        torchX2 = 945;
                        torchX3 = 951;
                        torchX4 = 999;
                    }
                    if (screenState == 3) {
                        soundMenuOpen = false;
                    }
                    screenState = 0;
                }

                break;

            case FIRE:

                // FIRE on the main menu is ignored until the buttons have slid in.
                if (screenState == 0 && menuReady) {
                    selectMenuItem();
                }
                if (soundMenuOpen) {
                    toggleSound();
                }

                break;

            case DOWN:
                // UP and DOWN wrap menuIndex within 0 to 3. On the other screens they act only
                // through the sound options, and only while soundMenuOpen is set.
                if (screenState == 0) {
                    menuIndex++;
                    if (menuIndex > 3) {
                        menuIndex = 0;
                    }
                }
                if (soundMenuOpen) {
                    soundOptionDown();
                }

                break;

            case UP:
                if (screenState == 0) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 3;
                    }
                }
                if (soundMenuOpen) {
                    soundOptionUp();
                }

                break;
        }
    }

    public void keyReleased(int i) {
    }

    //================= SELECT MENU ITEM =================//
    public void selectMenuItem() {

        // Resetting flowerFrame lets the puja flowers fall again on this visit.
        flowerFrame = 0;
        // Entry 3 quits at once; the other entries switch screenState, which takes effect on the
        // next paint.
        switch (menuIndex) {
            case 0:
                screenState = 1;
                break;
            case 1:
                screenState = 2;
                break;
            case 2:
                screenState = 3;
                break;
            case 3:
                exitGame();
                break;
        }
    }

    //================= MAIN SCREEN =================//

     
    public void drawMainScreen(Graphics g, DirectGraphics dg) {

        // Replays the start tone whenever it is not already playing, for as long as the main
        // screen shows. A sound that never loaded throws here, and the catch skips it.
        if (soundOn == 1) {
            try {
                if (startSound.getState() != Sound.SOUND_PLAYING) {
                    startSound.play(1);
                }
            } catch (Exception e) {
            }
        }
        // -------------Drawing background & other images----------------//
        g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(rameswaramBg, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(waterFrames[waterFrame], 0, 70, Graphics.LEFT | Graphics.TOP);
        g.drawImage(panditji, 26, 102, Graphics.LEFT | Graphics.TOP);
        //--------------- Animating waves of lake -----------------//
        if (waterFrame < 1) {
            // waterFrame flips here, before the wave code below reads it.
            waterFrame++;
        } else {
            waterFrame = 0;
        }
        // waveTick picks the wave frame: ticks 0-2 frame 0, 3-5 frame 1, 6-8 frame 2, 9-11 frame
        // 3, 12-14 frame 4, and from 15 on frames 4 and 5 alternate with waterFrame.
        if (waveTick >= 0 && waveTick < 3) {
            g.drawImage(waveFrames[0], 64, 109, Graphics.LEFT | Graphics.TOP);
        } else if (waveTick >= 3 && waveTick < 6) {
            g.drawImage(waveFrames[1], 64, 108, Graphics.LEFT | Graphics.TOP);
        } else if (waveTick >= 6 && waveTick < 9) {
            g.drawImage(waveFrames[2], 66, 111, Graphics.LEFT | Graphics.TOP);
        } else if (waveTick >= 9 && waveTick < 12) {
            g.drawImage(waveFrames[3], 66, 110, Graphics.LEFT | Graphics.TOP);
        } else if (waveTick >= 12 && waveTick < 15) {
            g.drawImage(waveFrames[4], 65, 115, Graphics.LEFT | Graphics.TOP);
        } else if (waveTick >= 15) {
            g.drawImage(waveFrames[waterFrame + 4], 66, 111, Graphics.LEFT | Graphics.TOP);

            // On paints where waterFrame is 1, the last wave frame is also drawn lower, at y 190.
            if (waterFrame == 1) {
                g.drawImage(waveFrames[6], 60, 190, Graphics.LEFT | Graphics.TOP);
                g.drawImage(waveFrames[6], 60, 190, Graphics.LEFT | Graphics.TOP);
            }
        }///---------------ended ---------------------//
        // waveTick keeps growing past 16, so the == 16 test below starts the border transition
        // exactly once.
        waveTick++;
        if (waveTick == 16) {
            borderOpening = true;
        }

        // Border sequence: open for 25 paints (transitionCount becomes 1), close for 25 paints
        // back to the edges, open again for 25 (transitionCount becomes 2), then the zoom below.
        if (borderOpening) {
            drawBorderOpen(g);
        }

        // The closing pass starts in the same paint that ends the first opening, because
        // drawBorderOpen has just cleared borderOpening.
        if (!borderOpening && waveTick > 16 && transitionCount == 1) {
            drawBorderClose(g);
        }

        // Zoom: the menu background is rescaled each paint and centered on 88,104, the middle of
        // the 176 by 208 area, with white lines drawn from its corners to the screen edges.
        if (transitionCount == 2) {
            try {
                 
                if (zoomStep < 15) {
                    // Example: step 1 gives 13 by 14 pixels, and step 14 gives 182 by 196.
                    int imgWidth = 13 * zoomStep;
                    int imgHeight = 14 * zoomStep;

                    // A new scaled image is created on every paint of the zoom.
                    Image zoomedImage = scaleImage(menuBack, imgWidth, imgHeight);

                     
                    int cx = 88;
                    int cy = 104;

                    g.drawImage(zoomedImage, cx, cy, Graphics.VCENTER | Graphics.HCENTER);
                    int w = zoomedImage.getWidth();
                    int h = zoomedImage.getHeight();

                    g.setColor(255, 255, 255);

                    // From each corner, one line runs horizontally to the side edge and one runs
                    // vertically to the top or bottom edge.
                    g.drawLine(cx - w / 2, cy - h / 2, -10, cy - h / 2);

                    g.drawLine(cx + w / 2, cy - h / 2, 176, cy - h / 2);

                    g.drawLine(cx - w / 2, cy - h / 2, cx - w / 2, 0);

                    g.drawLine(cx + w / 2, cy - h / 2, cx + w / 2, 0);

                    g.drawLine(cx - w / 2, cy + h / 2, -10, cy + h / 2);
                    g.drawLine(cx + w / 2, cy + h / 2, 176, cy + h / 2);

                    g.drawLine(cx - w / 2, cy + h / 2, cx - w / 2, 208);

                    g.drawLine(cx + w / 2, cy + h / 2, cx + w / 2, 208);

                    // After step 14, zoomStep is 15, and from then on the else branch draws the
                    // full menu on every paint.
                    zoomStep++;
                } else {

                    g.drawImage(menuBack, 0, 0, Graphics.LEFT | Graphics.TOP);
                    drawSwastikBorder(g);

                    // Each button is drawn while moving and clamped at its resting x once it
                    // passes it. The step is applied after drawing, so the clamp restores the
                    // resting x on every paint. Puja moves 185, 175, ..., 65 over 13 paints, and
                    // reaching 65 sets menuReady.
                    if (pujaButtonX <= 185 && pujaButtonX >= 65) {

                        g.drawImage(pujaIcon1, pujaButtonX, 48, Graphics.LEFT | Graphics.TOP);
                    }
                    if (pujaButtonX <= 65) {
                        pujaButtonX = 65;
                        menuReady = true;

                        g.drawImage(pujaIcon1, 65, 48, Graphics.LEFT | Graphics.TOP);
                    }
                    pujaButtonX -= 10;

                    // About moves from -13 by 10 to 57, then to 67, which is drawn at 63 and
                    // clamped there.
                    if (aboutButtonX >= -13 && aboutButtonX <= 63) {
                        g.drawImage(aboutIcon1, aboutButtonX, 78, Graphics.LEFT | Graphics.TOP);
                    }
                    if (aboutButtonX >= 63) {
                        g.drawImage(aboutIcon1, 63, 78, Graphics.LEFT | Graphics.TOP);
                        aboutButtonX = 63;
                    }
                    aboutButtonX += 10;

                    // Sound moves from 181 to 61 over 13 paints.
                    if (soundButtonX <= 181 && soundButtonX >= 61) {
                        g.drawImage(soundIcon1, soundButtonX, 106, Graphics.LEFT | Graphics.TOP);
                    }
                    if (soundButtonX <= 61) {
                        soundButtonX = 61;
                        g.drawImage(soundIcon1, 61, 106, Graphics.LEFT | Graphics.TOP);
                    }
                    soundButtonX -= 10;

                    // Exit moves from -15 to 65 over 9 paints.
                    if (exitButtonX >= -15 && exitButtonX <= 65) {
                        g.drawImage(exitIcon1, exitButtonX, 138, Graphics.LEFT | Graphics.TOP);
                    }
                    if (exitButtonX >= 65) {
                        g.drawImage(exitIcon1, 65, 138, Graphics.LEFT | Graphics.TOP);
                        exitButtonX = 65;
                    }
                    exitButtonX += 10;
                    // The selected entry is overdrawn with its highlighted icon at its resting
                    // position.
                    if (menuReady) {
                        switch (menuIndex) {
                            case 0:

                                g.drawImage(pujaIcon2, 65, 48, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 1:

                                g.drawImage(aboutIcon2, 63, 78, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 2:

                                g.drawImage(soundIcon2, 61, 106, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 3:

                                g.drawImage(exitIcon2, 65, 138, Graphics.LEFT | Graphics.TOP);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("Exception in mainscrn animation : " + e);
            }

        }

    }

    /**
     * Nearest-neighbour resize in two passes using clipping: first each of the newW columns, then
     * each of the newH rows. Steps use 16.16 fixed point and start half a step in, so each output
     * pixel samples the middle of its source span.
     */
    public Image scaleImage(Image img, int newW, int newH) {
        int srcW = img.getWidth();
        int srcH = img.getHeight();
        Image tmp = Image.createImage(newW, srcH);
        Graphics g = tmp.getGraphics();

        // Example: a 176-pixel-wide source scaled to 13 gives dx = 176*65536/13 = 887256. x starts
        // at 443628, so column 0 copies source column 6 (443628 >> 16).
        int dx = (srcW << 16) / newW;
        int x = dx / 2;
        for (int i = 0; i < newW; i++) {
            g.setColor(255, 255, 255);
            g.drawLine(i - (x >> 16), 0, newW + 10, 0);
            // Clipping to one column and drawing the whole source at x i - (x >> 16) copies only
            // source column x >> 16 into column i.
            g.setClip(i, 0, 1, srcH);
            g.drawImage(img, i - (x >> 16), 0, Graphics.LEFT | Graphics.TOP);
            x += dx;
        }

        // The vertical pass reads from the column-scaled image, which already has the target
        // width.
        Image dst = Image.createImage(newW, newH);
        Graphics g2 = dst.getGraphics();

        // Vertical scaling
        int dy = (srcH << 16) / newH;
        int y = dy / 2;
        for (int j = 0; j < newH; j++) {
            g2.setClip(0, j, newW, 1);
            // The same trick on rows: row j shows row y >> 16 of tmp.
            g2.drawImage(tmp, 0, j - (y >> 16), Graphics.LEFT | Graphics.TOP);

            y += dy;
        }

        // Each call allocates two mutable images.
        return dst;
    }

     
     
    /**
     * Draws rows of seven 30-pixel tiles (x 0 to 180, covering the 176 width) at y 0 and y 193.
     * The tile order in the else branch shows for two paints and the other order for one, giving a
     * three-paint blink.
     */
    public void drawSwastikBorder(Graphics g) {
        if (swastikPhase > 1) {

            g.drawImage(swastik1, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 30, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik1, 60, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 90, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik1, 120, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 150, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik1, 180, 0, Graphics.LEFT | Graphics.TOP);

            g.drawImage(swastik2, 0, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 30, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik2, 60, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 90, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik2, 120, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 150, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik2, 180, 193, Graphics.LEFT | Graphics.TOP);
            swastikPhase = 0;
        } else {

            g.drawImage(swastik3, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik1, 30, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 60, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik1, 90, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 120, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik1, 150, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 180, 0, Graphics.LEFT | Graphics.TOP);

            g.drawImage(swastik3, 0, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik2, 30, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 60, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik2, 90, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 120, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik2, 150, 193, Graphics.LEFT | Graphics.TOP);
            g.drawImage(swastik3, 180, 193, Graphics.LEFT | Graphics.TOP);
            swastikPhase++;
        }
    }

     
     
     
    /**
     * Moves the white lines outward, verticals by 2 and horizontals by 4 per paint; the
     * horizontals are drawn 4 pixels outside their stored values. From where the opening left them
     * (70, 106, 100, 108), 25 paints bring them back to 20, 156, 0 and 208, and another opening is
     * then requested.
     */
    public void drawBorderClose(Graphics g) {

        g.setColor(255, 255, 255);
        g.drawLine(borderLeft, 0, borderLeft, 208);
        g.drawLine(borderRight, 0, borderRight, 208);
        g.drawLine(0, borderTop - 4, 176, borderTop - 4);
        g.drawLine(0, borderBottom + 4, 176, borderBottom + 4);

        borderLeft -= 2;
        borderRight += 2;
        borderTop -= 4;
        borderBottom += 4;
        // transitionTicks climbs by 4 from 0, so the == 100 test is met after exactly 25 paints. A
        // different step or start value would pass 100 without matching.
        transitionTicks += 4;
        if (transitionTicks == 100) {
            borderOpening = true;
            transitionTicks = 0;
        }
    }

    /**
     * Moves the lines inward over 25 paints: verticals from 20 to 70 and 156 to 106, horizontals
     * from 0 to 100 and 208 to 108. It then counts one finished opening.
     */
    public void drawBorderOpen(Graphics g) {
        g.setColor(255, 255, 255);
        g.drawLine(borderLeft, 0, borderLeft, 208);
        g.drawLine(borderRight, 0, borderRight, 208);
        g.drawLine(0, borderTop, 176, borderTop);
        g.drawLine(0, borderBottom, 176, borderBottom);

        borderLeft += 2;
        borderRight -= 2;
        borderTop += 4;
        borderBottom -= 4;
        transitionTicks += 4;
        if (transitionTicks == 100) {
            borderOpening = false;
            transitionTicks = 0;
            transitionCount++;
        }
        if (borderLeft == 88) {
            borderLeft = 0;
        }
        if (borderRight == 88) {
            borderRight = 176;
        }
        if (borderTop == 104) {
            borderTop = 0;
        }
        if (borderBottom == 104) {
            borderBottom = 208;
        }
    }
    
    /**
     * Puja screen: a static shrine scene plus timed effects driven by pujaTick. Drawing order sets
     * the layering, with the diya, falling flowers and swinging bell drawn last so they appear on
     * top.
     */
    public void drawPujaScreen(Graphics g, DirectGraphics dg) {

        if (soundOn == 1) {
            try {
                if (phaseSound.getState() != Sound.SOUND_PLAYING) {
                    phaseSound.play(1);
                }
            } catch (Exception e) {
            }
        }

        g.drawImage(pujaBack, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(140, 21, 1);
        g.drawImage(border, 0, 193, Graphics.LEFT | Graphics.TOP);
        g.fillRect(0, 193, 176, 20);
        g.drawImage(shivling, 51, 101, Graphics.LEFT | Graphics.TOP);
        g.drawImage(matka, 72, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(thali, 112, 177, Graphics.LEFT | Graphics.TOP);
        g.drawImage(pujaSwastik, 114, 62, Graphics.LEFT | Graphics.TOP);
        g.drawImage(pujaSwastik, 30, 62, Graphics.LEFT | Graphics.TOP);
        // The resting bell is hidden while drawBellAnimation draws the moving one.
        if (!bellAnimating) {
            g.drawImage(bell, 34, 147, Graphics.LEFT | Graphics.TOP);
        }
        g.drawImage(middleBorder, 43, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(middleBorder, 64, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(middleBorder, 85, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(middleBorder, 106, 0, Graphics.LEFT | Graphics.TOP);

        drawTorches(g);
        
        g.drawImage(sidePillar, 0, 0, Graphics.LEFT | Graphics.TOP);
        // The right pillar is the left pillar image mirrored through DirectGraphics.
        dg.drawImage(sidePillar, 130, 0, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);

        g.drawImage(menuButton, 139, 193, Graphics.LEFT | Graphics.TOP);
        g.drawImage(flower, 120, 177, Graphics.LEFT | Graphics.TOP);
        g.drawImage(flower, 109, 171, Graphics.LEFT | Graphics.TOP);
        // Once the fall has finished, the flowers stay at index 16 of each table.
        if (!flowersAnimating && flowerFrame >= 16) {
            g.drawImage(flower, 10, flowerYsLeft[16], Graphics.LEFT | Graphics.TOP);
            g.drawImage(flower, 60, flowerYsMid[16], Graphics.LEFT | Graphics.TOP);
            g.drawImage(flower, 80, flowerYsCenter[16], Graphics.LEFT | Graphics.TOP);
            g.drawImage(flower, 90, flowerYsRight[16], Graphics.LEFT | Graphics.TOP);
        }
        // The plain incense stick shows only until the diya is lit, because drawDiya draws its own
        // copy.
        if(!agarbatiLit){
        g.drawImage(agarbati, 152, 145, Graphics.LEFT | Graphics.TOP);
        }
             
        

//================= DROP / SPLASH ANIMATION =================//

        g.drawImage(border, 0, 0, Graphics.LEFT | Graphics.TOP);
        // Drop one falls 3 pixels a paint from 50. Worked: 50, 53, ..., 77 arms drop two, then 80,
        // 83, 86, 89, and at 92 a splash is drawn and the drop resets to 50, which becomes 53
        // after the step below.
        if (dropY1 >= 50 && dropY1 < 90) {
            g.drawImage(drop, 83, dropY1, Graphics.LEFT | Graphics.TOP);
            if (dropY1 == 77) {
                secondDropReady = true;
            }

        } else if (dropY1 >= 90) {

            g.drawImage(splash, 77, dropY1, Graphics.LEFT | Graphics.TOP);
            dropY1 = 50;            //back to the top
        }
        dropY1 += 3;
        // Drop two waits until pujaTick 10 and until drop one reaches 77, which keeps the drops
        // apart. After its splash it waits for drop one's next pass.
        if (pujaTick >= 10 && secondDropReady) {
            if (dropY2 >= 50 && dropY2 < 90) {
                g.drawImage(drop, 83, dropY2, Graphics.LEFT | Graphics.TOP);
            } else if (dropY2 >= 90) {
                g.drawImage(splash, 77, dropY2, Graphics.LEFT | Graphics.TOP);
                dropY2 = 50;             //second drop back to the top
                secondDropReady = false;
            }
            dropY2 += 3;
        }
        // Each event tick matches only once per visit because pujaTick stops at 90; the flag it
        // sets then keeps the effect going.
        if (pujaTick == 20) {
            agarbatiLit = true;
        }
        
        if (agarbatiLit) {
            drawDiya(g);
        }
        if (pujaTick == 60) {
            flowersAnimating = true;
        }
        if (flowersAnimating) {
            drawFlowers(g);
        }

        if (pujaTick == 81) {
            bellAnimating = true;
        }
        if (bellAnimating) {
            drawBellAnimation(g, dg);
        }

        pujaTick++; 

        // The cap keeps the counter from growing without bound and stops the events from firing
        // again; SOFT_RIGHT resets it to 0.
        if (pujaTick > 90) {
            pujaTick = 90;
        }
    }

    /**
     * Four arti torches slide left 3 pixels a paint along y 194, anchored at their right edge.
     * Each moves only after the previous torch's right edge reaches x 176. Example: torch 1 starts
     * at 937 and reaches 175 after 254 paints, when torch 2 starts.
     */
    public void drawTorches(Graphics g) {

        g.drawImage(artiFrame1, torchX1, 194, Graphics.TOP | Graphics.RIGHT);
        torchX1 -= 3;

        if (torchX1 <= 176) {
            g.drawImage(artiFrame2, torchX2, 194, Graphics.TOP | Graphics.RIGHT);
            torchX2 -= 3;
        }

        if (torchX2 <= 176) {
            g.drawImage(artiFrame3, torchX3, 194, Graphics.TOP | Graphics.RIGHT);
            torchX3 -= 3;
        }
        if (torchX3 <= 176) {
            g.drawImage(artiFrame4, torchX4, 194, Graphics.TOP | Graphics.RIGHT);
            torchX4 -= 3;
        }
    }

    public void drawBellAnimation(Graphics g, DirectGraphics dg) {
        // Indices 8 to 17 alternate the two ringing frames, all while the bell holds at the top
        // position of 123. Other indices draw the plain bell at x 35.
        if (bellIndex == 8 || bellIndex == 10 || bellIndex == 12 || bellIndex == 14 || bellIndex == 16) {

            g.drawImage(bellRing1, 34, bellSwingY[bellIndex], Graphics.LEFT | Graphics.TOP);
        } else if (bellIndex == 9 || bellIndex == 11 || bellIndex == 13 || bellIndex == 15 || bellIndex == 17) {

            g.drawImage(bellRing2, 34, bellSwingY[bellIndex], Graphics.LEFT | Graphics.TOP);
        } else {

            g.drawImage(bell, 35, bellSwingY[bellIndex], Graphics.LEFT | Graphics.TOP);
        }
        bellIndex++;
        // The last step drawn is 25. bellIndex then stays at 26 with the animation off, so the
        // resting bell returns.
        if (bellIndex >= 26) {
            bellIndex = 26;
            bellAnimating = false;
        }
    }

    //================= DRAW DIYA =================//
    public void drawDiya(Graphics g) {

        // Cycles three flame poses, one per paint. Poses 0 and 1 swap two flame frames between the
        // two positions, and pose 2 shows frame 3 at both.
        if (diyaFrame == 0) {

            g.drawImage(agarbati, 152, 145, Graphics.LEFT | Graphics.TOP);
            g.drawImage(pujaFrame1, 154, 146, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(pujaFrame2, 149, 148, Graphics.LEFT | Graphics.BOTTOM);
            diyaFrame++;
        } else if (diyaFrame == 1) {

            g.drawImage(agarbati, 152, 145, Graphics.LEFT | Graphics.TOP);
            g.drawImage(pujaFrame2, 154, 148, Graphics.LEFT | Graphics.BOTTOM);                 //Alter between diya frames for animation flame 
            g.drawImage(pujaFrame1, 149, 146, Graphics.LEFT | Graphics.BOTTOM);
            diyaFrame++;
        } else if (diyaFrame == 2) {
            g.drawImage(agarbati, 152, 145, Graphics.LEFT | Graphics.TOP);
            g.drawImage(pujaFrame3, 154, 146, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(pujaFrame3, 149, 146, Graphics.LEFT | Graphics.BOTTOM);
            diyaFrame = 0;
        }
    }

    //================= DRAW FLOWERS =================//
    public void drawFlowers(Graphics g) {
        // The left, middle, center and right flowers each follow their own table, at x 10, 60, 80
        // and 93.
        g.drawImage(flower, 10, flowerYsLeft[flowerFrame], Graphics.LEFT | Graphics.TOP);
        g.drawImage(flower, 60, flowerYsMid[flowerFrame], Graphics.LEFT | Graphics.TOP);
        g.drawImage(flower, 80, flowerYsCenter[flowerFrame], Graphics.LEFT | Graphics.TOP);
        g.drawImage(flower, 93, flowerYsRight[flowerFrame], Graphics.LEFT | Graphics.TOP);

        flowerFrame++;             // To stop flower animation after 16 loops
        if (flowerFrame >= 16) {
            flowersAnimating = false;
        }
    }

    //================= SOUND MENU =================//
    public void drawSoundMenu(Graphics g) {

        // The tone plays while sound is on and is stopped on each paint while it is off, so a
        // toggle takes effect on the next paint.
        if (soundOn == 1) {
            try {
                if (phaseSound.getState() != Sound.SOUND_PLAYING) {
                    phaseSound.play(1);
                }
            } catch (Exception e) {
            }
        }

        if (soundOn == 0) {
            phaseSound.stop();
        }

        // Draws both options plain; drawSoundSelection then overdraws the chosen one with its
        // highlight icon.
        g.drawImage(menuBack, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(soundOnIcon1, 75, 55, Graphics.LEFT | Graphics.TOP);
        g.drawImage(soundOffIcon1, 75, 80, Graphics.LEFT | Graphics.TOP);
        drawSwastikBorder(g);
        g.drawImage(menuButton, 139, 193, Graphics.LEFT | Graphics.TOP);
        drawSoundSelection(g);
    }

   //================= MENU ITEM NAVIGATION =================//
    public void soundOptionUp() {   
        // With two options, UP and DOWN both simply swap optionIndex between 0 and 1.
        if (optionIndex == 0) {
            optionIndex = 1;
        } else {
            optionIndex--;
        }
    }

    public void soundOptionDown() {
        if (optionIndex == 1) {
            optionIndex = 0;
        } else {
            optionIndex++;
        }
    }
    
 
    //togle sound
     
    public void toggleSound() {
        // Only the flag changes. Sounds are not loaded again, and playback follows the flag on
        // later paints.
        switch (optionIndex) {
            case 0:
                soundOn = 1;
                break;
            case 1:
                soundOn = 0;
                break;
        }
    }

    /**
     * Highlight positions match the plain icons in drawSoundMenu: on at y 55, off at y 80.
     */
    public void drawSoundSelection(Graphics g) {
        switch (optionIndex) {
            case 0:
                g.drawImage(soundOnIcon2, 75, 55, Graphics.LEFT | Graphics.TOP);
                break;
            case 1:
                g.drawImage(soundOffIcon2, 75, 80, Graphics.LEFT | Graphics.TOP);
                break;
        }
    }

     
    public void startTimer() {
        timer = new Timer();
        // Runs once immediately, then every 150 ms, with this canvas given to the RefreshTask.
        timer.schedule(new RefreshTask(this), 0, 150);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets a later paint start a fresh timer, since a cancelled
            // java.util.Timer cannot schedule again.
            timer = null;
        }
    }

//================= REFRESH SCREEN =================//

     
    public void refreshScreen() {
        // serviceRepaints returns only after any pending paint has finished, so each call
        // completes its animation step before returning.
        repaint();
        serviceRepaints();
    }

    /**
     * Runs when the canvas leaves the screen. Both tones are stopped, then the tone for the
     * current screen is stopped again if its state is not stopped. The timer and counters are left
     * running.
     */
    protected void hideNotify() {

        startSound.stop();
        phaseSound.stop();

        if (screenState == 0) {
            try {
                if (startSound.getState() != Sound.SOUND_STOPPED) {
                    startSound.stop();
                }
            } catch (Exception e) {
            }
        }

        if (screenState == 1 || screenState == 2 || screenState == 3) {
            try {
                if (phaseSound.getState() != Sound.SOUND_STOPPED) {
                    phaseSound.stop();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Nothing resumes here; while sound is on, the next paint replays the tone for the current
     * screen.
     */
    protected void showNotify() {
    }

//================= EXIT =================//
    public void exitGame() {
        // The timer is cancelled before quitting so no further refresh runs.
        stopTimer();
        midlet.quit();
    }
}
