package com.jalvalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvalio.android.AppTest;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void agentReachesAgentMain() {
		AgentMainActivity main = login(COMPANY, PWD);
		assertEquals(5, ((android.widget.RadioGroup) main.findViewById(com.jalvalio.android.R.id.tab_group)).getChildCount());
	}

	@Test
	public void driverReachesDriverMain() {
		DriverMainActivity main = login(DRIVER, PWD);
		assertTrue(main != null);
	}
}
