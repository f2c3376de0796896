package com.jalnoza.zombies.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.zombies.Data;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Resources;
import com.jalnoza.zombies.interfaces.IGameObject;
import com.jalnoza.zombies.tools.AnimatedFrame;

import java.util.Random;

/**
 * Класс для работы с окружающими людьми
 * 
 */

public class Human implements IGameObject, Comparable<Human> {

	/**
	 * Human keeps two positions: x, y is the spot on the field, and posX, posY is where the frame
	 * is drawn after subtracting the frame offsets.
	 */
	private GameManager gm;
	private Resources res;

	private Random rand;
	private int id;

	private float x; // позиция на
	private float y; // игровом поле

	private float posX; // позиция
	private float posY; // для отрисовки кадра

	private float scaleX = 1f; // масштаб по оси X

	private boolean state; // состояние
	private boolean isRun; // в движении
	private boolean isNewRun; // если новый бег (выбирается направление,
							  // скорость)
	private boolean isWait; // пауза ожидания

	private float timeCount = 0f; // время ожидания
	private float TIME_WAIT = 0f; // время паузы ожидания
	private int startFrame; // стартовый кадр анимации

	private float SPEED_RUNNING_ANIM = 10f; // скорость анимации бега
	private float SPEED_RUNNING = 30f; // скорость бега

	private int startFrameRun; // стартовый кадр бега

	private int width; // оригинальная
	private int height; // ширина-высота

	private AnimatedFrame animStanding; // анимация покоя
	private AnimatedFrame animRunning; // анимация бега
	private AnimatedFrame animCurrent; // текущая анимация

	// конструктор
	public Human(float x, float y, GameManager gManager) {
		// инициализация параметров
		gm = gManager;
		res = gm.getResources();
		this.state = false;
		this.x = 84f + x;
		this.y = y;
		this.rand = new Random();
		this.id = 0;

		// установка точки вращения кадров бега для всех видов людей
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < res.texHuman_Run[i].length; j++) {
				res.texHuman_Run[i][j].setOrigin(
						res.texHuman_Run[i][j].originalWidth / 2, 0);
			}
		}

		// установка стартовых параметров
		this.posX = x - res.texHuman_Standing[id][0].offsetX
				- res.texHuman_Standing[id][0].width / 2;
		this.posY = y - res.texHuman_Standing[id][0].offsetY;
		this.width = res.texHuman_Standing[id][0].originalWidth;
		this.height = res.texHuman_Standing[id][0].originalHeight;

		// создание анимации
		animStanding = new AnimatedFrame(res.texHuman_Standing[id]);
		animRunning = new AnimatedFrame(res.texHuman_Run[id]);
	}

	// установка на сцену
	public void setState(boolean state) {
		this.state = state;
		// Each placement picks a new kind from 0 to 5 and points both animations at its frames.
		// The random start frames keep people out of step.
		this.id = rand.nextInt(6);
		this.scaleX = 1f;
		this.timeCount = 0f;
		// A placed figure stands still until setRun, whatever it did before dispose.
		this.isRun = false;
		this.isWait = false;
		this.startFrame = rand.nextInt(res.texHuman_Standing[id].length);
		this.startFrameRun = rand.nextInt(res.texHuman_Run[id].length);

		// установка параметров для стояния
		animStanding.setAnimatedFrame(res.texHuman_Standing[id]);
		animRunning.setAnimatedFrame(res.texHuman_Run[id]);
		animStanding.setAnimation(
				6f
				, AnimatedFrame.AnimationMode.LOOP
				, -1
				, startFrame
				, null);
		animCurrent = animStanding;

		// установка оригинальных размеров для стояния
		this.posX = x - res.texHuman_Standing[id][0].offsetX
				- res.texHuman_Standing[id][0].width / 2;
		this.posY = y - res.texHuman_Standing[id][0].offsetY;
		this.width = res.texHuman_Standing[id][0].originalWidth;
		this.height = res.texHuman_Standing[id][0].originalHeight;
	}

	// установка на бег
	public void setRun(boolean run) {
		// генерация рандомных значений
		this.startFrame = rand.nextInt(res.texHuman_Standing[id].length);
		this.startFrameRun = rand.nextInt(res.texHuman_Run[id].length);
		this.TIME_WAIT = 2f * rand.nextFloat();

		// This only schedules the change; update applies it after a random wait.
		this.isNewRun = run;
		this.isWait = true;
	}

	// обновление параметров
	public void update(float deltaTime) {
		// While the game is paused nothing advances, not even the wait timer.
		if (!Data.GAME_PAUSE) {
			if (isWait) {
				timeCount += deltaTime;
				// The wait lasts from 0 up to 2 seconds, as set in setRun.
				if (timeCount >= TIME_WAIT) {
					isWait = false;
					timeCount = 0f;
					if (isNewRun) {
						if (rand.nextInt(2) == 0) {
							this.scaleX = 1f;
						} else {
							this.scaleX = -1f;
						}
						// Speed is 130 to 159 px/s and the frame rate is speed / 7, so 140 px/s
						// plays at 20 fps. Because of the sign, scaleX 1 moves toward smaller x
						// and a mirrored figure moves toward larger x.
						SPEED_RUNNING = rand.nextInt(30) + 130;
						SPEED_RUNNING_ANIM = SPEED_RUNNING / 7f;
						SPEED_RUNNING = -scaleX * SPEED_RUNNING;
						animRunning.setAnimation(SPEED_RUNNING_ANIM
								, AnimatedFrame.AnimationMode.LOOP
								, -1
								, startFrameRun
								, null);
						animCurrent = animRunning;
						isRun = true;
					} else {
						animStanding.setAnimation(7f
								, AnimatedFrame.AnimationMode.LOOP
								, -1
								, startFrame
								, null);
						animCurrent = animStanding;
						// A standing figure always faces the unmirrored way.
						scaleX = 1f;
						isRun = false;
					}
				}
			}
			if (isRun) {
				// The next step must stay strictly between 54 and 584. If it would not, the figure
				// turns and mirrors instead and does not move this frame.
				if ((posX + SPEED_RUNNING * deltaTime > 54f)
						&& (posX + SPEED_RUNNING * deltaTime < 584f)) {
					posX += SPEED_RUNNING * deltaTime;
				} else {
					SPEED_RUNNING = - SPEED_RUNNING;
					scaleX = -scaleX;
				}
			}
		}
	}

	// отрисовка кадра
	@Override
	public void present(SpriteBatch batch, float deltaTime) {
		// update runs only from here, so an inactive human neither moves nor counts time.
		if (state) {
			update(deltaTime);
			animCurrent.getKeyFrame().draw(batch, posX, posY, scaleX, 1, 0);
		}
	}

	@Override
	public int getId() {
		return this.id;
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

	public boolean getState() {
		return state;
	}

	public void dispose() {
		state = false;
	}

	@Override
	public int compareTo(Human p) {
		if (posY < p.posY)
			return 1;
		else if (posY > p.posY)
			return -1;
		else
			return 0;
	}

}
