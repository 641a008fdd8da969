package com.mirono.haierstore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void resourcesResolveUnderTheIdsOfTheProjectsRClasses() {
		assertEquals("app_name", RuntimeEnvironment.getApplication().getResources()
				.getResourceEntryName(R.string.app_name));
	}
}
