/*
 * Runs one on-screen target slot that can be reset as a zombie (ids 0–5), a man (ids 6–7) or a
 * stone (id 8). The constructor builds every AnimatedFrame once. setState or setStateSurvival then
 * picks a kind, rebinds the frames and starts the emerge animation. When that animation ends, its
 * callback switches to a standing loop, or to a running loop in SURVIVAL mode. present calls
 * update every frame while state is true, and update moves, fades and times the target until
 * dispose clears state. setDeathTap and setDeathSlide may knock off armor before killing, and they
 * report to the IZombie listener. contains and contains2 test input against four hit-box corners
 * that movement keeps in step with the sprite.
 */
package com.jalnoza.zombies.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.zombies.Data;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Matic;
import com.jalnoza.zombies.Resources;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.interfaces.IAnimationEndListener;
import com.jalnoza.zombies.interfaces.IGameObject;
import com.jalnoza.zombies.interfaces.IZombie;
import com.jalnoza.zombies.tools.AnimatedFrame;
import com.jalnoza.zombies.tools.AnimatedFrame.AnimationMode;
import com.jalnoza.zombies.tools.GameMode;

import java.util.Random;

public class Zombie implements IGameObject, Comparable<Zombie> {

	/**
	 * Kind code that selects every branch: 0–5 is a zombie variant, 6 or 7 is a man (6 + idM), and
	 * 8 is the stone.
	 */
	private int id;
	private float posX, posY; //position
	private int width, height;
	private float startX, startY;
	/**
	 * Corners are rebuilt by every setState* call and shifted by each movement delta in
	 * updatePosition; contains assumes bottom-left is left of top-right and below top-left.
	 */
	private Matic.MPoint hitBottomLeft, hitTopLeft, hitTopRight, hitBottomRight;  //points для выявления касаний
	/**
	 * Slot index fixed at construction and returned by getIndex.
	 */
	private int indexZ;
	private float angle;
	/**
	 * Stone wobble tick timer, reset every 0.09 s.
	 */
	private float countTime;
	/**
	 * Seconds the stone has been up; at TIME_STONE it hides.
	 */
	private float countTimeStone;
	/**
	 * Seconds a TAP/SLIDE target has been up; at TIME_ZOMBIE it sinks back on its own.
	 */
	private float countTimeZombie;
	/**
	 * Seconds since the last actionZombieHW report while the zombie stands at the line.
	 */
	private float countTimeHW;
	/**
	 * Number of wobble sign flips; the wobble stops at 8.
	 */
	private int countAngle;
	/**
	 * Spawn anchor (horizontal centre, base) from which each setState* derives posX/posY;
	 * setStateSurvival overwrites it.
	 */
	private float x, y;
	/**
	 * Active flag: present draws and updates only while it is true, and dispose clears it.
	 */
	private boolean state;
	/**
	 * Set on a kill or when the auto-retreat starts; it stops running and all timers that test
	 * !isDeath.
	 */
	private boolean isDeath;
	/**
	 * True while the emerge or sink animation plays; it hides the id 3 overlays and the men's
	 * hatch.
	 */
	private boolean isUG;
	private boolean isAnimAlpha;
	private boolean isAnimAlphaShield;
	private boolean isAnimAlphaHelmet;
	private float alpha = 1.0f;
	private float alphaShield = 1.0f;
	private float alphaHelmet = 1.0f;
	/**
	 * Briefly true after an armor hit, until the hit overlay reaches frame 5; while set, getDeath
	 * reports true.
	 */
	private boolean isShield;
	private boolean isAnimStone;
	private boolean isAnimHW;
	/**
	 * Horizontal and bottom hit-box insets used for zombies.
	 */
	private final int paddingX = 15;
	private final int paddingY = 25;
	// hit-box insets indexed by idM (two men, then the stone)
	private final int paddingXM_L[] = {20, 17, 20};
	/**
	 * Right, top and bottom insets, indexed like the left ones by idM.
	 */
	private final int paddingXM_R[] = {25, 30, 25};
	private final int paddingYM_U[] = {10, 60, 5};
	private final int paddingYM_D[] = {20, 20, 15};
	/**
	 * Extra downward shift of a man's sprite; setState zeroes it and setStateSurvival sets it to
	 * 15 before setStateMan reads it.
	 */
	private int deltaYMan = 0;
	/**
	 * Right and left hit-box edges measured from posX; updatePosition uses them to keep the hit
	 * box between x = 84 and x = 684.
	 */
	private float widthS, deltaS;
	private Random rand;
	/**
	 * Sort key used by compareTo in SLIDE mode.
	 */
	private int indexRand;
	/**
	 * aAnim is the body animation drawn now; aAnimHelmet and aAnimShield are the overlays drawn
	 * only for id 3.
	 */
	private AnimatedFrame aStanding, aRunning, aDeath_S1, aDeath_S2, aDeath_T, aHW, aUG,
	aHelmetStanding, aShieldStanding, aHelmetHit, aShieldHit, aAnim, aAnimHelmet, aAnimShield, aUG_Down;
	/**
	 * Fade rates in alpha per second: a zombie fades out in about 1/1.3 ≈ 0.77 s and a man in
	 * about 1/2.7 ≈ 0.37 s.
	 */
	private final float SPEED_ALPHA_ZOMBIE = 1.3f;
	private final float SPEED_ALPHA_MAN = 2.7f;
	private float SPEED_ALPHA = SPEED_ALPHA_ZOMBIE;
	/**
	 * Emerge and sink animation speeds; they are read when setState* or update builds the
	 * animation, so changes apply to the next reset.
	 */
	private float SPEED_UG = 8.0f;
	private float SPEED_UG_MAN = 10.0f;
	private float SPEED_UG_STONE = 10.0f;
	private float SPEED_UG_DOWN = 10.0f;
	private float SPEED_UG_DOWN_ZOMBIE = 10.0f; 
	private float SPEED_UG_DOWN_MAN = 15.0f; 
	/**
	 * Running-loop speed; setStateSurvival sets it to SPEED_RUNNING / 7 using integer division.
	 */
	private float SPEED_RUNNING_ANIM = 10.0f; 
	/**
	 * Downward speed in pixels per second while running, and horizontal speed whose sign flips at
	 * the side bounds.
	 */
	private int SPEED_RUNNING = 30;
	private int SPEED_X = 30;
	/**
	 * saveX/saveY hold the previous position so the hit corners can be moved by the same delta;
	 * the target stops descending at posY = 150 - deltaLine.
	 */
	private float saveX, saveY, deltaLine = 70.0f;
	private IZombie listener;
	private GameMode mode = null;
	/**
	 * HP counts the armor hits left (2 for id 3, otherwise 0); HP3 encodes the armor left: 3 means
	 * helmet and shield, 2 means shield only, 1 means helmet only, 0 means none.
	 */
	private int HP = 0;
	private int HP3 = 0;
	/**
	 * Lifetimes and report interval, in seconds.
	 */
	private float TIME_STONE = 5.0f;
	private float TIME_ZOMBIE = 5.0f;
	private float TIME_HW = 1.0f;
	/**
	 * Index into the man textures and the padding arrays; it is 2 for the stone.
	 */
	private int idM;
	/**
	 * Random starting frames, so looping animations of several targets begin at different frames.
	 */
	private int startFrame, startFrameRun;
	/**
	 * scaleX is -1 to mirror a man moving left; the helmet and shield positions follow posX only
	 * while that piece is still worn.
	 */
	private float scaleX, helmetX, helmetY, shieldX, shieldY;
	/**
	 * Pooled effects taken on first use and reused, through reset/start, on later hits.
	 */
	public ParticleEffectPool.PooledEffect effectBlood = null;
	public ParticleEffectPool.PooledEffect effectStone = null;
	private ShapeRenderer shapeRenderer;
	public final boolean drawDebug = false;
	private GameManager gm;
	private Resources res;
	/**
	 * Colour from the batch whose alpha present rewrites for each layer and sets back to 1.
	 */
	private Color batchColor;
	/**
	 * True once the running loop has started in SURVIVAL mode; only then does updatePosition move
	 * the target.
	 */
	private boolean isRun;
	
		/**
		 * Builds all animations from variant 0 textures so each field exists; aAnim stays unset
		 * and state stays false, so a setState* call must come before present draws anything.
		 */
		public Zombie(float x, float y, int indexZ, GameManager gManager, SpriteBatch batch, GameMode mode) {
		gm = gManager;
		res = gm.getResources();
		batchColor = batch.getColor();

		this.mode = mode;
		this.x = x;
		this.y = y;
		this.indexZ = indexZ;
		angle = 0;
		state = false;
		isDeath = false;
		isUG = false;
		isAnimAlpha = false;
		isAnimAlphaShield = false;
		isAnimAlphaHelmet = false;
		isShield = false;
		isAnimStone = false;
		isAnimHW = false;
		rand = new Random();
		
		id = 0;
		
		// Places the region so its visible centre sits on x: with x = 200, offsetX = 10 and width
		// = 80, posX = 200 - 10 - 40 = 150.
		posX = x - res.texZ_Standing[id][0].offsetX - res.texZ_Standing[id][0].width / 2;
		posY = y - res.texZ_Standing[id][0].offsetY;
		width = res.texZ_Standing[id][0].originalWidth;
		height = res.texZ_Standing[id][0].originalHeight;
		startX = x;
		startY = y;
		
		// Hit box is the region inset by paddingX on both sides and paddingY from the bottom; its
		// top edge is the region's top.
		hitBottomLeft 	= new Matic.MPoint(posX + res.texZ_Standing[id][0].offsetX + paddingX, 
									  	   posY + res.texZ_Standing[id][0].offsetY + paddingY); 
		hitTopLeft 		= new Matic.MPoint(posX + res.texZ_Standing[id][0].offsetX + paddingX, 
										   posY + res.texZ_Standing[id][0].offsetY + res.texZ_Standing[id][0].height);
		hitTopRight		= new Matic.MPoint(posX + res.texZ_Standing[id][0].offsetX + res.texZ_Standing[id][0].width - paddingX, 
										   posY + res.texZ_Standing[id][0].offsetY + res.texZ_Standing[id][0].height);
		hitBottomRight 	= new Matic.MPoint(posX + res.texZ_Standing[id][0].offsetX + res.texZ_Standing[id][0].width - paddingX, 
									  	   posY + res.texZ_Standing[id][0].offsetY + paddingY);
	
		aStanding 	= new AnimatedFrame(res.texZ_Standing[id]); // standing
		aDeath_S1 	= new AnimatedFrame(res.texZ_S1_Death[id]); // death - strategy 1
		aDeath_S2 	= new AnimatedFrame(res.texZ_S2_Death[id]); // death - strategy 2
		aDeath_T  	= new AnimatedFrame(res.texZ_T_Death[id]); // death - blood!!! 
		aUG			= new AnimatedFrame(res.texZ_UG[id]);
		aRunning 	= new AnimatedFrame(res.texZ_Running[id]);
		
		aHelmetStanding = new AnimatedFrame(res.texHelmet_Standing);
		aShieldStanding = new AnimatedFrame(res.texShield_Standing);
		aHelmetHit 		= new AnimatedFrame(res.texHelmet_Hit);
		aShieldHit 		= new AnimatedFrame(res.texShield_Hit);
		
		aUG_Down	= new AnimatedFrame(res.texM_UG_Down[0]);
		aHW			= new AnimatedFrame(res.texZ_HW[id]);
	}

	/**
	 * The listener is called without a null check from hits and timers, so it must be set before
	 * either can run.
	 */
	public void setListener(IZombie listener) {
		this.listener = listener;
	}

	/**
	 * Non-survival reset: iZ 0 gives a random zombie variant 0–5, iZ 1 a man, any other value the
	 * stone. deltaYMan is zeroed before setStateMan reads it. Afterwards every flag, alpha and
	 * timer is cleared and the emerge animation becomes current.
	 */
	public void setState(int iZ, boolean state) {
		deltaYMan = 0;
		if (iZ == 0) {
			setStateZombie(state, rand.nextInt(6));
		} else if (iZ == 1) {
			setStateMan(state);
		} else {
			setStateStone(state);
		}
		aAnim = aUG;
		isUG = true;
		isRun = false;
		isDeath = false;
		isAnimAlpha = false;
		isAnimAlphaShield = false;
		isAnimAlphaHelmet = false;
		isShield = false;
		isAnimStone = false;
		isAnimHW = false;
		alpha = 1.0f;
		alphaShield = 1.0f;
		alphaHelmet = 1.0f;
		angle = 0;
		countAngle = 0;
		countTime = 0.0f;
		countTimeStone = 0.0f;
		countTimeZombie = 0.0f;
		countTimeHW = 0.0f;
	}

	/**
	 * Survival reset: with ug the target rises at the constructor's spawn point with slow emerge
	 * speeds; otherwise it appears at the given x, y with fast ones. The speeds and SPEED_X are
	 * written before the kind setup because setStateZombie/setStateMan read them. The 84 shift
	 * matches the 84–684 band in updatePosition.
	 */
	public void setStateSurvival(int iZ, boolean state, float x, float y, int speedR, int speedX, boolean ug) {
			if (ug) {
					this.x = startX + 84;
					this.y = startY ;
					SPEED_UG = 10.0f;
					SPEED_UG_MAN = 12.0f;
			} else {
				this.x = x + 84;
				this.y = y ;
				SPEED_UG = 50.0f;
				SPEED_UG_MAN = 70.0f;
			}
			deltaLine = 100.0f;
			deltaYMan = 15;
		SPEED_RUNNING = speedR;
		// Integer division: speedR 70 or 75 both give a running-loop speed of 10.
		SPEED_RUNNING_ANIM = SPEED_RUNNING/7;
		SPEED_X = speedX;
		if (iZ == 0) {
			// Zombies stop 80–99 px below y = 150, men 110 px below; the stone keeps 100 and
			// always appears at the spawn point.
			deltaLine = 80 + rand.nextInt(20);
			setStateZombie(state, rand.nextInt(6));
		} else if (iZ == 1) {
			deltaLine = 110.0f;
			setStateMan(state);
		} else {
			this.x = startX + 84;
			this.y = startY ;
			setStateStone(state);
		}
		aAnim = aUG;
		isUG = true;
		isRun = false;
		isDeath = false;
		isAnimAlpha = false;
		isAnimAlphaShield = false;
		isAnimAlphaHelmet = false;
		isShield = false;
		isAnimStone = false;
		isAnimHW = false;
		alpha = 1.0f;
		alphaShield = 1.0f;
		alphaHelmet = 1.0f;
		angle = 0;
		countAngle = 0;
		countTime = 0.0f;
		countTimeStone = 0.0f;
		countTimeZombie = 0.0f;
		countTimeHW = 0.0f;
	}

	/**
	 * Rebinds every animation to variant index and rebuilds the hit box from standing frame 0.
	 * Only variant 3 gets armor: HP 2 and HP3 3 mean a helmet and a shield.
	 */
	public void setStateZombie(boolean state, int index) {
		this.state = state;
		id = index;
		HP = id == 3 ? 2 : 0;
		HP3 = 3;
		scaleX = 1;
		startFrame = rand.nextInt(res.texZ_Standing[id].length);
		startFrameRun = rand.nextInt(res.texZ_Running[id].length);
		SPEED_UG_DOWN = SPEED_UG_DOWN_ZOMBIE;
		SPEED_ALPHA = SPEED_ALPHA_ZOMBIE;
		aStanding.setAnimatedFrame(res.texZ_Standing[id]);
		aDeath_S1.setAnimatedFrame(res.texZ_S1_Death[id]); // strategi1
		aDeath_S2.setAnimatedFrame(res.texZ_S2_Death[id]); // strategi2
		aDeath_T.setAnimatedFrame(res.texZ_T_Death[id]);
		aUG.setAnimatedFrame(res.texZ_UG[id]);
		// Sinking later reuses the emerge frames.
		aUG_Down.setAnimatedFrame(res.texZ_UG[id]);
		aRunning.setAnimatedFrame(res.texZ_Running[id]);
		aHW.setAnimatedFrame(res.texZ_HW[id]);
		// Emerge plays once; its end callback starts the running loop in SURVIVAL mode or the
		// standing loop otherwise, and only then clears isUG.
		aUG.setAnimation(SPEED_UG, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
			@Override
			public void OnEndAnimation() {

				if(mode == GameMode.SURVIVAL){
					aRunning.setAnimation(SPEED_RUNNING_ANIM, AnimationMode.LOOP, -1, startFrameRun, null);
					aAnim = aRunning;
					isRun = true;

					// The armored variant's overlays switch to running frames that start on the
					// same frame as the body.
					if (id == 3) {
						aHelmetStanding.setAnimatedFrame(res.texHelmet_Running);
						aHelmetStanding.setAnimation(SPEED_RUNNING_ANIM, AnimationMode.LOOP, -1, startFrameRun, null);
						aAnimHelmet = aHelmetStanding;

						aShieldStanding.setAnimatedFrame(res.texShield_Running);
						aShieldStanding.setAnimation(SPEED_RUNNING_ANIM, AnimationMode.LOOP, -1, startFrameRun, null);
						aAnimShield = aShieldStanding;
					}
				}else {

					aStanding.setAnimation(6.0f, AnimationMode.LOOP, -1, startFrame, null);
					aAnim = aStanding;
					if (id == 3) {
						aHelmetStanding.setAnimation(6.0f, AnimationMode.LOOP, -1, startFrame, null);
						aShieldStanding.setAnimation(6.0f, AnimationMode.LOOP, -1, startFrame, null);
						aAnimHelmet = aHelmetStanding;
						aAnimShield = aShieldStanding;
					}

				}
				isUG = false;
			}
		});

		posX = x - res.texZ_Standing[id][0].offsetX - res.texZ_Standing[id][0].width / 2;
		posY = y - res.texZ_Standing[id][0].offsetY;
		width = res.texZ_Standing[id][0].originalWidth;
		height = res.texZ_Standing[id][0].originalHeight;

		shieldX = posX;
		shieldY = posY;
		
		helmetX = posX;
		helmetY = posY;

		hitBottomLeft 	= new Matic.MPoint(posX + res.texZ_Standing[id][0].offsetX + paddingX, 
									  	   posY + res.texZ_Standing[id][0].offsetY + paddingY); 
		hitTopLeft 		= new Matic.MPoint(posX + res.texZ_Standing[id][0].offsetX + paddingX, 
										   posY + res.texZ_Standing[id][0].offsetY + res.texZ_Standing[id][0].height);
		hitTopRight		= new Matic.MPoint(posX + res.texZ_Standing[id][0].offsetX + res.texZ_Standing[id][0].width - paddingX, 
											posY + res.texZ_Standing[id][0].offsetY + res.texZ_Standing[id][0].height);
		hitBottomRight 	= new Matic.MPoint(posX + res.texZ_Standing[id][0].offsetX +  res.texZ_Standing[id][0].width - paddingX, 
									  	   posY + res.texZ_Standing[id][0].offsetY + paddingY);
		
		// Hit-box right and left edges relative to posX, used as horizontal bounds while running.
		widthS = res.texZ_Standing[id][0].offsetX + res.texZ_Standing[id][0].width - paddingX;
		deltaS = res.texZ_Standing[id][0].offsetX + paddingX;
	}

	/**
	 * Picks one of two men at random and faces it by the current sign of SPEED_X. Outside
	 * survival, SPEED_X keeps whatever value it last had. The hit box uses the per-man insets, and
	 * the sprite is lowered by deltaYMan.
	 */
	public void setStateMan(boolean state) {
		this.state = state;
		idM = rand.nextInt(2);
		id = idM + 6;
		HP = 0;
		scaleX =  SPEED_X > 0 ? 1 : -1;
		startFrame = rand.nextInt(res.texM_Standing[idM].length);
		startFrameRun = rand.nextInt(res.texM_Running[idM].length);  
		SPEED_UG_DOWN = SPEED_UG_DOWN_MAN;
		SPEED_ALPHA = SPEED_ALPHA_MAN;
		aStanding.setAnimatedFrame(res.texM_Standing[idM]);
		aUG.setAnimatedFrame(res.texM_UG[idM]);
		aUG_Down.setAnimatedFrame(res.texM_UG_Down[idM]);
		aRunning.setAnimatedFrame(res.texM_Running[idM]);
		aUG.setAnimation(SPEED_UG_MAN, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
			@Override
			public void OnEndAnimation() {
				if(mode == GameMode.SURVIVAL){
					aRunning.setAnimation(SPEED_RUNNING_ANIM, AnimationMode.LOOP, -1, startFrameRun, null);
					aAnim = aRunning;
					isRun = true;
				}else {
					aStanding.setAnimation(6.0f, AnimationMode.LOOP, -1, startFrame, null);
					aAnim = aStanding;
				}
				isUG = false;
			}
		});
		
		posX = x - res.texM_Standing[idM][0].offsetX - res.texM_Standing[idM][0].width / 2;
		posY = y - res.texM_Standing[idM][0].offsetY - deltaYMan;
		width = res.texM_Standing[idM][0].originalWidth;
		height = res.texM_Standing[idM][0].originalHeight;

		hitBottomLeft 	= new Matic.MPoint(posX + res.texM_Standing[idM][0].offsetX + paddingXM_L[idM], 
									  	   posY + res.texM_Standing[idM][0].offsetY + paddingYM_D[idM]); 
		hitTopLeft 		= new Matic.MPoint(posX + res.texM_Standing[idM][0].offsetX + paddingXM_L[idM], 
										   posY + res.texM_Standing[idM][0].offsetY + res.texM_Standing[idM][0].height - paddingYM_U[idM]);
		hitTopRight		= new Matic.MPoint(posX + res.texM_Standing[idM][0].offsetX + res.texM_Standing[idM][0].width - paddingXM_R[idM], 
										   posY + res.texM_Standing[idM][0].offsetY + res.texM_Standing[idM][0].height - paddingYM_U[idM]);
		hitBottomRight 	= new Matic.MPoint(posX + res.texM_Standing[idM][0].offsetX +  res.texM_Standing[idM][0].width - paddingXM_R[idM], 
									  	   posY + res.texM_Standing[idM][0].offsetY + paddingYM_D[idM]);
		
		widthS = res.texM_Standing[idM][0].offsetX + res.texM_Standing[idM][0].width - paddingXM_R[idM];
		deltaS = res.texM_Standing[idM][0].offsetX + paddingXM_L[idM];
		
		// Sets each running frame's origin to frame 0's horizontal centre at the base, so scaleX =
		// -1 mirrors in place; this changes the shared Resources regions for every instance.
		for(int j = 0; j < res.texM_Running[idM].length; j++){
			res.texM_Running[idM][j].setOrigin(res.texM_Running[idM][0].offsetX + res.texM_Running[idM][0].width / 2, 0);
		}
	}

	/**
	 * The stone uses idM 2 insets and builds its hit box from the last open frame. Its emerge
	 * callback freezes on that frame instead of looping.
	 */
	public void setStateStone(boolean state) {
		this.state = state;
		idM = 2;
		id = 8;
		HP = 0;
		scaleX = 1;
		aStanding.setAnimatedFrame(res.texS_Open);
		aUG_Down.setAnimatedFrame(res.texS_Hide);
		aUG.setAnimatedFrame(res.texS_Open);
		aUG.setAnimation(SPEED_UG_STONE, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
			@Override
			public void OnEndAnimation() {
				aStanding.setAnimation(6.0f, AnimationMode.FRAME, -1, res.texS_Open.length - 1, null);
				aAnim = aStanding;
				isUG = false;
			}
		});
		
		posX = x - res.texS_Open[0].offsetX - res.texS_Open[0].width / 2;
		// The stone sits 10 px higher than the anchor.
		posY = y - res.texS_Open[0].offsetY + 10;
		width = res.texS_Open[0].originalWidth;
		height = res.texS_Open[0].originalHeight;

		// Origin at the bottom centre of the open frame, so the wobble angle rocks the stone
		// around its base.
		res.texS_Open[res.texS_Open.length - 1].setOrigin(res.texS_Open[res.texS_Open.length - 1].originalWidth / 2, 0);
		hitBottomLeft 	= new Matic.MPoint(posX + res.texS_Open[res.texS_Open.length - 1].offsetX + paddingXM_L[idM], 
									  	   posY + res.texS_Open[res.texS_Open.length - 1].offsetY + paddingYM_D[idM]); 
		hitTopLeft 		= new Matic.MPoint(posX + res.texS_Open[res.texS_Open.length - 1].offsetX + paddingXM_L[idM], 
										   posY + res.texS_Open[res.texS_Open.length - 1].offsetY + res.texS_Open[res.texS_Open.length - 1].height - paddingYM_U[idM]);
		hitTopRight		= new Matic.MPoint(posX + res.texS_Open[res.texS_Open.length - 1].offsetX + res.texS_Open[res.texS_Open.length - 1].width - paddingXM_R[idM], 
										   posY + res.texS_Open[res.texS_Open.length - 1].offsetY + res.texS_Open[res.texS_Open.length - 1].height - paddingYM_U[idM]);
		hitBottomRight 	= new Matic.MPoint(posX + res.texS_Open[res.texS_Open.length - 1].offsetX +  res.texS_Open[res.texS_Open.length - 1].width - paddingXM_R[idM], 
									  	   posY + res.texS_Open[res.texS_Open.length - 1].offsetY + paddingYM_D[idM]);
		
		widthS = res.texS_Open[res.texS_Open.length - 1].offsetX + res.texS_Open[res.texS_Open.length - 1].width - paddingXM_R[idM];
		deltaS = res.texS_Open[res.texS_Open.length - 1].offsetX + paddingXM_L[idM];
	}

	/**
	 * A slide strikes the shield: if one remains (HP3 3 or 2) and HP > 0, it spends one HP, plays
	 * the shield hit and returns alive, with HP3 going 3 → 1 or 2 → 0. Otherwise a zombie dies by
	 * one of two random slide animations, a man only triggers actionMan, and the stone wobbles
	 * with particles and vibration.
	 */
	public void setDeathSlide(float touthX, float touthY) {

		if (HP > 0 && HP3 >= 2) {
			HP--;

			SoundMaster.S.play(SoundMaster.SOUND_BEAT);

			if (id == 3) {
				aShieldHit.setAnimation(17.0f, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
					@Override
					public void OnEndAnimation() {
						isAnimAlphaShield = true;
					}
				});
				aAnimShield = aShieldHit;
				isShield = true;

				if (HP3 == 2) {
					HP3 = 0;
				} else {
					HP3 = 1;
				}
				return;
			}
		}
		if (id < 6) {

			isDeath = true;
			isRun = false;
			isAnimHW = false;
			// The shared flag is cleared, so later slides skip this sound until something sets the
			// flag again.
			if (Data.isPlaySlideSound) {
				Data.isPlaySlideSound = false;
				SoundMaster.S.play(SoundMaster.SOUND_SLIDE_1);
			}
			if (rand.nextInt(2) == 0) {
				// When a death animation ends, the body and both overlays start fading; the body
				// fade ends in dispose.
				aDeath_S1.setAnimation(18.0f, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
					@Override
					public void OnEndAnimation() {
						isAnimAlpha = true;
						isAnimAlphaHelmet = true;
						isAnimAlphaShield = true;
					}
				});
				aAnim = aDeath_S1;
			} else {
				aDeath_S2.setAnimation(19.0f, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
					@Override
					public void OnEndAnimation() {
						isAnimAlpha = true;
						isAnimAlphaHelmet = true;
						isAnimAlphaShield = true;
					}
				});
				aAnim = aDeath_S2;
			}
			// An armored zombie killed with one piece still on, here the helmet (HP3 1), plays
			// that piece's hit animation as it falls.
			if (id == 3) {
				if (HP3 == 2) {
					aShieldHit.setAnimation(17.0f, AnimationMode.LOOP, 1, 0, null);
					aAnimShield = aShieldHit;
				} else if (HP3 == 1) {
					aHelmetHit.setAnimation(15.0f, AnimationMode.LOOP, 1, 0, null);
					aAnimHelmet = aHelmetHit;
				}
			}

			listener.actionZombie(id);
		} else if (id < 8) {
			listener.actionMan(id);
		} else { // Стоун
			isAnimStone = true;
			// Starts the wobble at ±3; update flips the sign every 0.09 s, 8 times.
			angle = 3.0f;
			listener.actionStone();
			if (effectStone == null) {
				effectStone = res.effectsStonePool.obtain();
			}

			effectStone.setPosition(touthX, touthY);
			effectStone.reset();
			effectStone.start();

			SoundMaster.S.play(SoundMaster.SOUND_STONE);

			SoundMaster.playVibration(60);
		}
	}

	/**
	 * A tap strikes the helmet: if it remains (HP3 3 or 1) and HP > 0, one HP is spent and HP3
	 * goes 3 → 2 or 1 → 0. In SURVIVAL mode isShield is set so getDeath reports true until the hit
	 * frame 5. Otherwise zombies die with blood, men report actionMan, and the stone wobbles.
	 */
	public void setDeathTap(float touthX, float touthY) {

		if (HP > 0 && (HP3 == 3 || HP3 == 1)) {
			HP--;

			SoundMaster.S.play(SoundMaster.SOUND_BEAT);

			if (id == 3) {
				aHelmetHit.setAnimation(15.0f, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
					@Override
					public void OnEndAnimation() {
						isAnimAlphaHelmet = true;
					}
				});
				aAnimHelmet = aHelmetHit;
				if (mode == GameMode.SURVIVAL) {
					isShield = true;
				} else {
					isShield = false;
				}
				if (HP3 == 1) {
					HP3 = 0;
				} else {
					HP3 = 2;
				}
				return;
			}
		}
		if (id < 6) {

			isDeath = true;
			isRun = false;
			isAnimHW = false;
			
			if (effectBlood == null) {
				effectBlood = res.effectsBloodPool.obtain();
			}

			// Blood is placed from the hit box's bottom-left: half of variant 0's region width
			// minus 20 to the right, and 30 up.
			effectBlood.setPosition(hitBottomLeft.x + res.texZ_Standing[0][0].width / 2 - 20, hitBottomLeft.y + 30);
			effectBlood.reset();
			effectBlood.start();

			SoundMaster.S.play(SoundMaster.SOUND_SMASH);

			aDeath_T.setAnimation(12.0f, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
				@Override
				public void OnEndAnimation() {
					isAnimAlpha = true;
					isAnimAlphaHelmet = true;
					isAnimAlphaShield = true;
				}
			});
			aAnim = aDeath_T;
			if (id == 3) {
				if (HP3 == 2) {
					aShieldHit.setAnimation(17.0f, AnimationMode.LOOP, 1, 0, null);
					aAnimShield = aShieldHit;
				} else if (HP3 == 1) {
					aHelmetHit.setAnimation(15.0f, AnimationMode.LOOP, 1, 0, null);
					aAnimHelmet = aHelmetHit;
				}
			}

			listener.actionZombie(id);
		} else if (id < 8) {
			listener.actionMan(id);
		} else { // Стоун
			isAnimStone = true;
			angle = 3.0f;
			listener.actionStone();
			if (effectStone == null) {
				effectStone = res.effectsStonePool.obtain();
			}

			effectStone.setPosition(touthX, touthY);
			effectStone.reset();
			effectStone.start();

			SoundMaster.S.play(SoundMaster.SOUND_STONE);

			SoundMaster.playVibration(60);
		}
	}

	/**
	 * Skips everything while the game is paused. Otherwise it runs, in order, movement (survival
	 * only), fades, the armor-hit block, the HW report, auto-retreat, the stone's lifetime and the
	 * wobble.
	 */
	public void update(float deltaTime) {

		if(!Data.GAME_PAUSE) {
			
		if (mode == GameMode.SURVIVAL) {
			updatePosition(deltaTime);
		}
		if (isAnimAlpha) {
			// Alpha falls by SPEED_ALPHA per second; at 1.3 and a 1/60 s frame that is about 0.022
			// per frame. The step that would reach zero or below clamps alpha to 0 and disposes.
			if (alpha - SPEED_ALPHA * deltaTime > 0) {
				alpha -= SPEED_ALPHA * deltaTime;
			} else {
				alpha = 0.0f;
				isAnimAlpha = false;
				dispose();
			}
		}
		// Overlay fades only hide the piece; they never dispose.
		if (isAnimAlphaShield) {
			if (alphaShield - SPEED_ALPHA * deltaTime > 0) {
				alphaShield -= SPEED_ALPHA * deltaTime;
			} else {
				alphaShield = 0.0f;
				isAnimAlphaShield = false;
			}
		}
		if (isAnimAlphaHelmet) {
			if (alphaHelmet - SPEED_ALPHA * deltaTime > 0) {
				alphaHelmet -= SPEED_ALPHA * deltaTime;
			} else {
				alphaHelmet = 0.0f;
				isAnimAlphaHelmet = false;
			}
		}
		
		// Clears the armor-hit block once the playing overlay reaches frame 5. The shield is
		// checked before the helmet.
		if (isShield) {
			if (aAnimShield.isAnimation()) {
				if (aAnimShield.getIndexFrame() >= 5) {
					isShield = false;
				}
			} else if (aAnimHelmet.isAnimation()) {
				if (aAnimHelmet.getIndexFrame() >= 5) {
					isShield = false;
				}
			}
		}
		// While a zombie stands at the line, it reports to the listener and vibrates once per
		// TIME_HW second.
		if (isAnimHW) {
			countTimeHW += deltaTime;
			if (countTimeHW >= TIME_HW) {
				countTimeHW = 0;
				listener.actionZombieHW(id);
				SoundMaster.playVibration(90);
			}
		}
		// Auto-retreat applies to zombies and men in TAP mode, to men only in SLIDE mode, and
		// never in SURVIVAL. The timer also runs during the emerge.
		if ((mode == GameMode.TAP && id < 8 && !isDeath) || (mode == GameMode.SLIDE && id >= 6 && id < 8 && !isDeath)) {
			countTimeZombie += deltaTime;
			if (countTimeZombie >= TIME_ZOMBIE) {
				// A zombie left with only its shield sinks using texZ_UG_2 frames instead.
				if (id == 3 && HP3 == 2) {
					aUG_Down.setAnimatedFrame(res.texZ_UG_2);
				}
				aUG_Down.setAnimation(SPEED_UG_DOWN, AnimationMode.PINGPONG, 2, aUG_Down.getLength() - 1, new IAnimationEndListener() {
					@Override
					public void OnEndAnimation() {
						// After sinking, the target disappears; only zombies report
						// actionZombieDown, so a man that escapes is not reported.
						dispose();
						if (id < 6) {
							listener.actionZombieDown(id);
						}
					}
				});
				// Setting isDeath keeps this timer from starting the sink again.
				isDeath = true;
				isUG = true;
				aAnim = aUG_Down;
			}
		}
		// The stone hides by itself after TIME_STONE seconds unless it is already dying; any
		// wobble is cut short.
		if (id == 8 && !isDeath) { // Стоун
			countTimeStone += deltaTime;
			if (countTimeStone >= TIME_STONE) {
				aUG_Down.setAnimation(SPEED_UG_STONE, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
					@Override
					public void OnEndAnimation() {
						dispose();
					}
				});
				isDeath = true;
				aAnim = aUG_Down;
				isAnimStone = false;
				angle = 0;
				countAngle = 0;
			}
		}
		if (isAnimStone) {
			countTime += deltaTime;
			// Every 0.09 s the angle flips sign; after 8 flips (about 0.72 s) the stone comes to
			// rest.
			if (countTime >= 0.09f) {
				countTime = 0.0f;
				angle = -angle;
				countAngle++;
				if (countAngle >= 8) {
					isAnimStone = false;
					angle = 0;
					countAngle = 0;
				}
			}
		}
		}
	}

	/**
	 * Moves a running, living target down at SPEED_RUNNING px/s. While the target is still above
	 * the line, it also moves sideways. A step that would push the hit box past 84 or 684 is
	 * skipped, SPEED_X reverses and men flip. At the line the target is clamped to 150 -
	 * deltaLine. The hit corners then shift by the same delta.
	 */
	public void updatePosition(float deltaTime) {
		if (isRun && !isDeath) {
			saveX = posX;
			saveY = posY;
			if (posY - SPEED_RUNNING * deltaTime > 150 - deltaLine) {
				posY -= SPEED_RUNNING * deltaTime;
				// Example: with deltaS = 30 and widthS = 70, posX must stay strictly between 54
				// and 614.
				if (posX + SPEED_X * deltaTime > - deltaS + 84 && posX + SPEED_X * deltaTime < 600 - widthS  + 84) {
					posX += SPEED_X * deltaTime;
				} else {
					SPEED_X = -SPEED_X;
					if (id >= 6 && id < 8) {
						scaleX = -scaleX;
					}
				}
			} else if (id < 6) { //zombies
				posY = 150 - deltaLine;
				// The isAnimHW guard starts the line animation and matching armor overlays only
				// once.
				if (!isAnimHW) {
					isAnimHW = true;
					aHW.setAnimation(8.0f, AnimationMode.LOOP, -1, 0, null);
					aAnim = aHW;
					if (HP3 == 3) {
						aHelmetStanding.setAnimatedFrame(res.texHelmet_HW);
						aHelmetStanding.setAnimation(8.0f, AnimationMode.LOOP, -1, 0, null);
						aAnimHelmet = aHelmetStanding;

						aShieldStanding.setAnimatedFrame(res.texShield_HW);
						aShieldStanding.setAnimation(8.0f, AnimationMode.LOOP, -1, 0, null);
						aAnimShield = aShieldStanding;
					} else if (HP3 == 2) {
						aShieldStanding.setAnimatedFrame(res.texShield_HW);
						aShieldStanding.setAnimation(8.0f, AnimationMode.LOOP, -1, 0, null);
						aAnimShield = aShieldStanding;
					} else if (HP3 == 1) {
						aHelmetStanding.setAnimatedFrame(res.texHelmet_HW);
						aHelmetStanding.setAnimation(8.0f, AnimationMode.LOOP, -1, 0, null);
						aAnimHelmet = aHelmetStanding;
					}
				}
			} else if (id >= 6 && id < 8) { //men
				posY = 150 - deltaLine;
				// A man reaching the line is saved: it fades out and reports actionManSave once,
				// guarded by isAnimAlpha.
				if (!isAnimAlpha) {
					isAnimAlpha = true;
					listener.actionManSave(id);
				}
			}
			hitBottomLeft.x += posX - saveX; 
			hitBottomLeft.y += posY - saveY;
			hitTopLeft.x += posX - saveX;
			hitTopLeft.y += posY - saveY;
			hitTopRight.x += posX - saveX;
			hitTopRight.y += posY - saveY;
			hitBottomRight.x += posX - saveX;
			hitBottomRight.y += posY - saveY;
			
			// A piece that has been knocked off stops following, so it fades where it was hit.
			if (HP3 >= 2) {
				shieldX = posX;
				shieldY = posY;
			}
			if (HP3 == 3 || HP3 == 1) {
				helmetX = posX;
				helmetY = posY;
			}
		} 
	}
	
	/**
	 * Runs update before drawing, so game state advances only for active targets. The body is
	 * drawn at its alpha, the men's hatch only while standing, the effects each frame once
	 * obtained, and the id 3 overlays after emerging. Batch alpha is then set back to 1 for later
	 * draws.
	 */
	@Override
	public void present(SpriteBatch batch, float deltaTime) {

		if(state) {
			update(deltaTime);
			
			batchColor.a = alpha;
			batch.setColor(batchColor);
			
			if ((id == 6 || id == 7) && !isUG && !isRun) {
				res.texM_Hatch[idM].draw(batch, posX, posY);
			}
			aAnim.getKeyFrame().draw(batch, posX, posY, scaleX, 1, angle);
			if (effectBlood != null) {
				effectBlood.draw(batch, deltaTime);
			}
			if (effectStone != null) {
				effectStone.draw(batch, deltaTime);
			}

			if (id == 3 && !isUG) {
				if (alphaHelmet > 0) {
					batchColor.a = alphaHelmet;
					batch.setColor(batchColor);
					aAnimHelmet.getKeyFrame().draw(batch, helmetX, helmetY);
				}
				if (alphaShield > 0) {
					batchColor.a = alphaShield;
					batch.setColor(batchColor);
					aAnimShield.getKeyFrame().draw(batch, shieldX, shieldY);
				}
			}
			
			batchColor.a = 1;
			batch.setColor(batchColor);
			
		}
		
	}

	/**
	 * Inclusive axis-aligned test against the hit-box corners.
	 */
	public boolean contains(float touthX, float touthY) {
		return touthX >= hitBottomLeft.x && touthX <= hitTopRight.x
				&& touthY >= hitBottomRight.y && touthY <= hitTopLeft.y;
	}
	
	/**
	 * A swipe from pos1 to pos2 hits if its start is inside the box or the segment crosses any of
	 * the four box edges, each tested with Matic.linesCross.
	 */
	public boolean contains2(Matic.MPoint pos1, Matic.MPoint pos2) {
		return contains(pos1.x, pos1.y) 
				|| Matic.linesCross(pos1, pos2, hitBottomLeft, hitTopLeft)
				|| Matic.linesCross(pos1, pos2, hitTopLeft, hitTopRight)
				|| Matic.linesCross(pos1, pos2, hitTopRight, hitBottomRight)
				|| Matic.linesCross(pos1, pos2, hitBottomRight, hitBottomLeft);
	}

	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public float getX() {
		return posX;
	}

	@Override
	public float getY() {
		return posY;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * True while a zombie holds the line animation.
	 */
	public boolean getHW() {
		return isAnimHW;
	}
	
	public boolean getState() {
		return state;
	}
	
	/**
	 * True while the target is dying or mid emerge or sink.
	 */
	public boolean getUg() {
		return isDeath || isUG;
	}

	public int getIndex() {
		return indexZ;
	}

	public void setIndexRand(int v) {
		indexRand = v;
	}
	
	/**
	 * Sets the seconds before the auto-retreat starts.
	 */
	public void setTimeSombie(int v) {
		TIME_ZOMBIE = v;
	}

	/**
	 * Raises the emerge speeds, which apply to the next setState* call. setStateSurvival
	 * overwrites the zombie and man values but not the stone's.
	 */
	public void setExtraSpeedUg() {
		SPEED_UG = 16.0f;
		SPEED_UG_MAN = 20.0f;
		SPEED_UG_STONE = 20.0f;
	}
	
	/**
	 * True whenever the target is dead, mid-animation, inactive, blocked by an armor hit, or still
	 * wobbling as a stone.
	 */
	public boolean getDeath() {
		return isDeath || isUG || !state || isShield || isAnimStone;
	}
	
	/**
	 * Only hides the target; the pooled effects stay attached for reuse.
	 */
	public void dispose() {
		state = false;
	}

	/**
	 * SLIDE mode orders by ascending indexRand; other modes put larger posY first, so a list drawn
	 * in sorted order paints lower targets over higher ones.
	 */
	@Override
	public int compareTo(Zombie o) {
		int result = -1;
		if (mode == GameMode.SLIDE) {
			result = indexRand < o.indexRand ? -1 : indexRand > o.indexRand ? 1 : 0;
		} else {
			result = posY < o.posY ? 1 : posY > o.posY ? -1 : 0;
		}
		return result;
	}
}
