/*
 * Animates a title-screen scene of six swaying hands under drifting fog and clouds, with random
 * lightning flashes and thunder. Once setDraw(true) has been called, each draw call first runs
 * update, which advances hand angles, fog and cloud positions and two random timers, then paints
 * the layers back to front. The field id is shared by both steps: update flips it between 0 and 1
 * while a flash is running, and draw uses it to pick the hand sprite row, the front texture and
 * whether the back light is shown.
 */
package com.jalnoza.zombies.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.ProSprite;
import com.jalnoza.zombies.Resources;
import com.jalnoza.zombies.SoundMaster;

import java.util.Random;

/**
 * Класс заставки для игры
 * 
 */

public class Impression {

	/**
	 * While false, draw returns at once, so the scene's timers, angles and positions are frozen.
	 */
	private boolean isDraw = false;

	/**
	 * Row index into sHand and texFront; 1 means the bright frame of a flash.
	 */
	private int id = 0; // ид для вспышки
	private final int N = 6; // кол-во рук

	// позиция рук на экране
	private final int[] POS_X = { 268, 89, 161, 340, 409, 613 };
	private final int[] POS_Y = { 0, 25, 37, 57, -7, 47 };

	// масштаб рук в сборке экрана
	private final float[] SCALE = { 1.0f, 0.65f, 0.43f, 0.39f, 0.80f, 1.1f };

	// прозрачность рук в сборке экрана
	private final float[] ALPHA = { 1.0f, 0.9f, 0.7f, 0.5f, 0.75f, 0.79f };

	// предельные углы наклона рук
	private final float[] ANGLE_L = { 5f, 0f, -14f, -5f, -10f, 25f };
	private final float[] ANGLE_R = { -10f, -23f, -44f, -20f, -27f, 15f };
	/**
	 * Current swing target per hand: ANGLE_L while direction is 1, ANGLE_R while it is -1.
	 */
	private float[] ANGLE_FINISH = { 0f, 0f, 0f, 0f, 0f, 0f };
	private float[] ANGLE = { 0f, -5f, -29f, -13f, -15f, 23f };

	// скорость наклона рук
	private final int[] SPEED = { 7, 9, 10, 4, 8, 6 };

	private int[] direction = { 1, -1, 1, -1, 1, -1 }; // направление наклона рук

	private float timer = 0f; // базовый таймер
	private float timerNew = 0f; // уставка базового таймера
	private float timerLighting = 0f;
	private float timerThunder = 0f;
	private float timerThunderNew = 0f;
	/**
	 * Remaining flash toggles; id changes once per 0.1 s until this reaches zero.
	 */
	private int lightning = 0;

	private GameManager gm;
	private Resources res;
	private ProSprite[][] sHand; // спрайты рук

	private float posXFog1;
	private float posYFog1;
	private float posXFog2;
	private float posYFog2;
	private float posXCloud1;
	private float posYCloud1;
	private float posXCloud2;
	private float posYCloud2;
	private float posXCloud3;
	private float posYCloud3;

	private Random rand;

	// конструктор для создания спрайтов и установки параметров новых спрайтов
	public Impression(GameManager gm) {
		this.gm = gm;
		res = gm.getResources();

		// создание спрайтов
		sHand = new ProSprite[2][N];

		for (int i = 0; i < N; i++) {
			sHand[0][i] = new ProSprite(res.texHand[0]);
			sHand[0][i].setOrigin(sHand[0][i].width / 2, 0f);
			sHand[0][i].setPosition(POS_X[i], POS_Y[i]);
			sHand[0][i].setScale(SCALE[i]);
			sHand[0][i].setRotation(ANGLE[i]);
			sHand[1][i] = new ProSprite(res.texHand[1]);
			sHand[1][i].setOrigin(sHand[1][i].width / 2, 0f);
			sHand[1][i].setPosition(POS_X[i], POS_Y[i]);
			sHand[1][i].setScale(SCALE[i]);
			sHand[1][i].setRotation(ANGLE[i]);
		}

		for (int i = 0; i < N; i++) {
			// Seed each target from the starting direction, e.g. hand 1 with direction -1 aims for
			// -23.
			ANGLE_FINISH[i] = (direction[i] == 1) ? ANGLE_L[i] : ANGLE_R[i];
		}
		
		posXFog1 = 0f;
		posYFog1 = -25f;
		// The second fog copy starts one fog width to the left of the first, so the two texCloud3
		// copies form a continuous strip.
		posXFog2 = posXFog1 - res.texCloud3.originalWidth;
		posYFog2 = -30f;
		
		posXCloud1 = 150f;
		posYCloud1 = 650f;
		posXCloud2 = 550f;
		posYCloud2 = 570f;
		posXCloud3 = -100f;
		posYCloud3 = 470f;
		
		timer = 0f;
		timerThunder = 0f;
		rand = new Random();
		timerNew = 1f;
		timerThunderNew = 1f;
	}

	// установка параметра отрисовки
	public void setDraw(boolean draw) {
		isDraw = draw;
	}
	
	public int getLightning() {
		return id;
	}

	// обновление значений
	public void update(float deltaTime) {
		for (int i = 0; i < N; i++) {
			// Multiplying by direction lets one test cover both swings. Example for hand 0
			// (direction 1, limit 5, speed 7, deltaTime 0.5): angle 0 becomes 3.5; on the next
			// step 3.5 + 3.5 is not below 5, so the angle clamps to 5, direction becomes -1 and
			// the target becomes -10.
			if ((direction[i] * ANGLE[i] + SPEED[i] * deltaTime) < (direction[i] * ANGLE_FINISH[i])) {
				ANGLE[i] += direction[i] * SPEED[i] * deltaTime;
			} else {
				ANGLE[i] = ANGLE_FINISH[i];
				direction[i] = direction[i] * (-1);
				ANGLE_FINISH[i] = (direction[i] == 1) ? ANGLE_L[i] : ANGLE_R[i];
			}
			sHand[0][i].setRotation(ANGLE[i]);
			sHand[1][i].setRotation(ANGLE[i]);
		}
		// Fog drifts right at 25 px/s and jumps back to -310 once the next step would reach 668.
		if ((posXFog1 + 25f * deltaTime) < 668f) {
			posXFog1 += 25f * deltaTime;
		} else {
			posXFog1 = -310f;
		}
		
		if ((posXFog2 + 25f * deltaTime) < 668f) {
			posXFog2 += 25f * deltaTime;
		} else {
			posXFog2 = -310f;
		}
		
		// Clouds drift faster, at 35 px/s, and wrap from 768 to -400.
		if ((posXCloud1 + 35f * deltaTime) < 768f) {
			posXCloud1 += 35f * deltaTime;
		} else {
			posXCloud1 = -400f;
		}
		
		if ((posXCloud2 + 35f * deltaTime) < 768f) {
			posXCloud2 += 35f * deltaTime;
		} else {
			posXCloud2 = -400f;
		}
		
		if ((posXCloud3 + 35f * deltaTime) < 768f) {
			posXCloud3 += 35f * deltaTime;
		} else {
			posXCloud3 = -400f;
		}
		// обновление базового таймера
		if ((timer + deltaTime) < timerNew) {
			timer += deltaTime;
		} else {
			timer = 0f;
			// The next flash comes 3 to 5 s later and makes 2, 4 or 6 toggles. Setting
			// timerLighting to 0.1 makes the first toggle happen in this same call, and the even
			// count ends on id 0.
			timerNew = rand.nextInt(3) + 3;
			lightning = (rand.nextInt(3) + 1) * 2;
			timerLighting = 0.1f;
		}
		if (lightning > 0) {
			if ((timerLighting + deltaTime) < 0.1f) {
				timerLighting += deltaTime;
			} else {
				timerLighting = 0f;
				lightning--;
				id = (id + 1) % 2;
				if (lightning == 0) {
					id = 0;
				}
			}
		}
		if ((timerThunder + deltaTime) < timerThunderNew) {
			timerThunder += deltaTime;
		} else {
			timerThunder = 0f;
			// Thunder runs on its own 6 to 9 s timer, so it is not tied to the flashes; the first
			// clap comes after 1 s.
			timerThunderNew = rand.nextInt(4) + 6;
			SoundMaster.S.play(SoundMaster.SOUND_THUNDER);
		}
	}

	// отрисовка
	public void draw(SpriteBatch batch, float deltaTime) {
		if (isDraw) {
			// обновление
			update(deltaTime);
			batch.begin();
			// Layers are drawn between beginMaxBg and endMaxBg, so each later call paints over the
			// earlier ones.
			gm.beginMaxBg(batch);
			
			// заливка фона
			batch.draw(res.texBgImpression, 0, 0);
			res.texCloud3.draw(batch, posXFog1, posYFog1);
			res.texCloud3.draw(batch, posXFog2, posYFog2);
			
			// рисуем задний свет вспышки
			if (id == 1) {
				res.texBackLighting.draw(batch, 0, 0);
			}

			// рисуем массив рук
			for (int i = 0; i < N; i++) {
				// Each hand uses its own ALPHA, which makes the smaller hands look farther away.
				sHand[id][i].draw(batch, ALPHA[i]);
			}
			
			res.texFront[id].draw(batch, 0, 0);
			
			res.texCloud1.draw(batch, posXCloud1, posYCloud1);
			res.texCloud2.draw(batch, posXCloud2, posYCloud2);
			res.texCloud2.draw(batch, posXCloud3, posYCloud3);
			
			gm.endMaxBg(batch);
			batch.end();
		}
	}
}
