package com.jalnoza.zombies.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Language;
import com.jalnoza.zombies.Resources;
import com.jalnoza.zombies.interfaces.IPanel;
import com.jalnoza.zombies.tools.AnimatedFrame;
import com.jalnoza.zombies.tools.GameMode;

/**
 * Класс для работы с игровой статистикой
 * 
 */

public class Panel {

	private float xTemp; // параметры для
						 // анимации здоровья
	private float xTempNew;
	
	
	private int logit; // текущий счет
	private int HP; // текущее значение здоровья
	private int z; // кол-во уничтоженных зомби
	private int m; // кол-во уничтоженных людей
	private AnimatedFrame animHealth;

	private Resources res;
	private GameManager gm;
	private IPanel listener;
	private GameMode mode = null; // режим игры

	private float widthBar = 245f;		// ширина бара здоровья
	private float x = 256f;				// позиция для отрисовки
	private float y = 981;				// бара здоровья

	private String STR = "";

	private Label textLogit;
	private Label labelLogit;

	// конструктор для инициализации переменных
	public Panel(GameManager gm, GameMode mode, IPanel listener) {
		this.gm = gm;
		this.res = gm.getResources();
		this.mode = mode;
		this.listener = listener;
		this.HP = 100;

		// The bar width follows HP as 245 * HP / 100 + 10. HP 100 gives 255 and HP 50 gives 132.5.
		xTempNew = widthBar * ((float)HP / 100) + 10;

		Label.LabelStyle style_1 = new Label.LabelStyle(gm.getFont(0),
				new Color(0.98f, 0.58f, 0.07f, 1f)); // стиль для текстового
														// лейбла
		Label.LabelStyle style_2 = new Label.LabelStyle(gm.getFont(0),
				new Color(1f, 1f, 1f, 1f)); // стиль для текстового лейбла
		
		//Создание надписи "Счет:"
		this.textLogit = new Label("", style_1); // надпись счета
		this.textLogit.setPosition(GameManager.PADDING_X + 20, 1000); // позиция
		this.textLogit.setAlignment(Align.left, Align.center); // выравнивание
		this.textLogit.setText(Language.SCORE + ":"); // установка значения
		this.textLogit.setFontScale(1f);// масштаб
		
		//Создание поля с числом
		this.labelLogit = new Label("", style_2); // значение счета
		this.labelLogit.setPosition(GameManager.PADDING_X + 20, 960); // позиция
		this.labelLogit.setAlignment(Align.left, Align.center); // выравнивание
		this.labelLogit.setText("0"); // установка значения
		this.labelLogit.setFontScale(0.8f);// масштаб

		animHealth = new AnimatedFrame(res.texHealthBarTip);
		animHealth.setAnimation(10f
				, AnimatedFrame.AnimationMode.LOOP
				, 5
				, 0
				, null);
		// The tip animation stays still until the first damage restarts it.
		animHealth.setPause(true);
		z = 0;
		m = 0;
	}

	// установка параметров для игры
	public void setLogit(int value) {
		this.logit = value;
		labelLogit.setText("" + logit);
		STR = "" + logit;
	}

	public void plusLogitZ(int value) {
		logit += value;
		z++;
		STR = "" + logit;
		labelLogit.setText("" + logit);
	}

	public void plusLogitM(int value) {
		logit += value;
		m++;
		STR = "" + logit;
		labelLogit.setText("" + logit);
	}

	// уменьшение значения здоровья
	public void minusHealth(int value) {
		if ((HP - value) > 0) {
			HP -= value;
		} else if (HP != 0) {
			HP = 0;
			listener.actionPanel();
		}
		xTempNew = widthBar * ((float)HP / 100) + 10;
		animHealth.setAnimation(10f
				, AnimatedFrame.AnimationMode.LOOP
				, 4
				, 0
				, null);
	}

	// обновление для проигрывания анимации здоровья
	public void update(float deltaTime) {
		// проигрывание анимации
		xTemp = offsetValue(
				   xTemp
				 , xTempNew
				 , 70f + Math.abs(xTempNew - xTemp)
				 , deltaTime);
	}

	// отрисовка статистики на экране
	public void present(SpriteBatch batch, float deltaTime) {
		// xTemp starts at 0, so the bar fills from empty at the start. It chases xTempNew at 70
		// px/s plus the gap, so a gap of 100 closes at 170 px/s.
		update(deltaTime);
		gm.beginMaxBg(batch);
		textLogit.draw(batch, 1f);
		labelLogit.draw(batch, 1f);
		// The health bar is drawn only in TAP and SURVIVAL modes.
		if (mode == GameMode.TAP || mode == GameMode.SURVIVAL) {
			res.texHealthBack.draw(batch, 240, 967);
			// The bar is stretched to xTemp and the tip is drawn at its right end.
			res.texHealthBar.draw(batch, x, y, xTemp, res.texHealthBar.height, 1f, 1f, 0);
			animHealth.getKeyFrame().draw(batch, x + xTemp, y);
			res.texHealthPlate.draw(batch, 240, 967);
		}
		gm.endMaxBg(batch);
	}

	// интерполяц. функция
	public float offsetValue(float offsetTemp, float offsetFinish, float speed, float deltaTime) {
		int d;
		if(offsetTemp == offsetFinish)
			return offsetTemp;

		if (offsetFinish > offsetTemp)
			d = 1;
		else d = -1;
		// The step never overshoots. When it would reach the target, the value snaps to the
		// target.
		if ((d * offsetTemp + speed * deltaTime) < (d * offsetFinish)) {
			offsetTemp += d * speed * deltaTime;
		} else offsetTemp = offsetFinish;
		return offsetTemp;
	}

	// получение значения счета
	public int getLogit() {
		// проверка на правильность числа
		if ((logit == checkLogit()) && (logit == Integer.parseInt(STR))) {
			return logit;
		}else {
			return 0;
		}
	}

	/**
	 * The score is rebuilt from kills at 5 per zombie and 1 per person. getLogit returns 0 unless
	 * logit equals both this and the number held in STR.
	 */
	private int checkLogit() {
		return z*5 + m*1;

	}
}
