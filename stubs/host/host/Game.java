// Stand-in for the native game (libgame): a shadow of JniObject that prints and keeps each index it is handed.
package host;

import com.evvolia.jni.JniObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(JniObject.class)
public class Game {
	public static final List<Integer> mDone = new ArrayList<Integer>();

	@Implementation
	protected static void donePurchase(int index) {
		System.out.println("game: donePurchase(" + index + ")");
		mDone.add(index);
	}
}
