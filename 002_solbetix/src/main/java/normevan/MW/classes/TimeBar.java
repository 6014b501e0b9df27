package normevan.MW.classes;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

/**
 * 시간게이지 
 *
 */
class TimeBar extends Canvas{
	int time, maxTime;		//시간
	Color powerColor;		//시간을 나타내는 Color
	Color bgColor;			//백그라운드 Color
	
	/**
	 * TimeBar의 생성자
	 */
	public TimeBar(int maxTime){
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * time값을 구하기 위한 함수
	 */
	int getTime(){					
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * time값을 설정하기 함수
	 * @param time 시간값
	 */
	void setTime(int time){		
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * maxTime값을 설정하기 함수
	 * @param maxTime 시간값
	 */
	void setMaxTime(int maxTime){	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 버퍼링되었던 것을 다시 보여질 때
	 */
	public void repaint(){			
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 버퍼링하기 위한 함수
	 */
	public void update(Graphics g){	
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 버퍼링 함수
	 */
	public void paint(Graphics g){										
		throw new Error("Unresolved compilation problem: \n");
	}
}
