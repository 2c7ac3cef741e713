/*
 * Tests the 2D math library: vector and polar conversion with angles normalised to [0, 2π),
 * segment intersection, reflection and refraction at segments, rectangular fields, holes and
 * bombs, world-to-window mapping, and random and truncating helpers. Doubles are compared within
 * EPS, and vectors are compared component by component through assertVector. MotionParameter
 * supplies the counts and factors that the field and hole builders read.
 */
package com.android.mathlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldevel.zombies.MotionParameter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MathTest {

	private static final double EPS = 1e-9;

	private static void assertVector( double x, double y, R2Vector v ) {
		assertEquals( x, v.X(), EPS );
		assertEquals( y, v.Y(), EPS );
	}

	@Test
	public void vectorsAndPolarsConvertAndAnglesNormalise() {
		// (-1,-1) lies in the third quadrant, so its angle must be 5π/4 in [0, 2π) and not the
		// −3π/4 that atan2 returns.
		R2Polar p = new R2Vector( -1, -1 ).asR2Polar();
		assertEquals( Math.sqrt( 2 ), p.getR(), EPS );
		assertEquals( 5 * Math.PI / 4, p.getPhi(), EPS );
		assertVector( -1, -1, p.asR2Vector() );
		assertEquals( 3 * Math.PI / 2, new R2Vector( 0, -2 ).asR2Polar().getPhi(), EPS );
		assertEquals( Math.PI, new R2Vector( -3, 0 ).asR2Polar().getPhi(), EPS );

		// 3π normalises to π and −π/2 to 3π/2. Angles 3π/2 apart are only π/2 apart going the
		// other way round, so getNearestAngular gives π/2.
		assertEquals( Math.PI, new R2Polar( 1, 3 * Math.PI ).getPhi(), EPS );
		assertEquals( 3 * Math.PI / 2, new R2Polar( 1, -Math.PI / 2 ).getPhi(), EPS );
		assertEquals( Math.PI / 2, new R2Polar( 1, 0.1 ).getNearestAngular( new R2Polar( 1, 0.1 + 3 * Math.PI / 2 ) ), EPS );
		assertVector( 0.6, 0.8, new R2Vector( 3, 4 ).getUnitVector() );
	}

	@Test
	public void segmentsIntersectReflectAndRefract() {
		R2Strecke diagonal = new R2Strecke( new R2Vector( 0, 0 ), new R2Vector( 2, 2 ) );
		// The diagonals cross at (1,1). The lines through (3,0)-(4,-1) and the diagonal meet at
		// (1.5,1.5), outside the second segment, so the result is null; intersections are limited
		// to the segments. (1,0)-(3,2) runs parallel to the diagonal.
		assertVector( 1, 1, diagonal.intersectionPoint( new R2Strecke( new R2Vector( 0, 2 ), new R2Vector( 2, 0 ) ) ) );
		assertNull( diagonal.intersectionPoint( new R2Strecke( new R2Vector( 3, 0 ), new R2Vector( 4, -1 ) ) ) );
		assertNull( diagonal.intersectionPoint( new R2Strecke( new R2Vector( 1, 0 ), new R2Vector( 3, 2 ) ) ) );
		R2Strecke vertical = new R2Strecke( new R2Vector( 0, -1 ), new R2Vector( 0, 1 ) );
		// The second segment follows y = 0.5x + 0.5, so it crosses x 0 at y 0.5. (1,0)-(2,1) never
		// reaches x 0.
		assertVector( 0, 0.5, vertical.intersectionPoint( new R2Strecke( new R2Vector( -1, 0 ), new R2Vector( 1, 1 ) ) ) );
		assertNull( vertical.intersectionPoint( new R2Strecke( new R2Vector( 1, 0 ), new R2Vector( 2, 1 ) ) ) );

		R2Strecke floor = new R2Strecke( new R2Vector( -2, 0 ), new R2Vector( 2, 0 ) );
		R2Vector start = new R2Vector( -1, 1 );
		R2Vector end = new R2Vector( 1, -1 );
		// The path from (-1,1) to (1,-1) meets the floor at (0,0). The part below the floor is
		// mirrored, so the returned segment runs from the hit point to (1,1). An end at (0,0.5)
		// never reaches the floor, which gives null.
		R2Strecke reflexion = R2Strecke.berechneReflexion( start, end, floor );
		assertVector( 0, 0, reflexion.getR0() );
		assertVector( 1, 1, reflexion.getR1() );
		assertNull( R2Strecke.berechneReflexion( start, new R2Vector( 0, 0.5 ), floor ) );

		R2Field air = new R2Field( 0, 0, 0, 0 );
		R2Field glass = new R2Field( 0, 0, 0, 0 );
		glass.setRefractionKoeff( 2 );
		// Between two default fields the path is unchanged. Going out of the field with
		// coefficient 2, the 45° ray comes back as the reflection (1,1), as in total internal
		// reflection with 2·sin 45° > 1. Going into it, the ray bends toward the normal, so it
		// stays below and to the right but steeper than 45°.
		assertVector( 1, -1, R2Strecke.berechneRefraction( start, end, floor, air, air ).getR1() );
		assertVector( 1, 1, R2Strecke.berechneRefraction( start, end, floor, glass, air ).getR1() );
		R2Vector bent = R2Strecke.berechneRefraction( start, end, floor, air, glass ).getR1();
		assertTrue( bent.Y() < 0 && bent.X() > 0 && bent.X() < -bent.Y() );
	}

	@Test
	public void refractionAcrossAVerticalSideKeepsTheEndDirectionsSide() {
		R2Field air = new R2Field( 0, 0, 0, 0 );
		R2Field glass = new R2Field( 0, 0, 0, 0 );
		glass.setRefractionKoeff( 2 );
		R2Vector start = new R2Vector( 0, 2 );
		R2Vector end = new R2Vector( 4, 0 );
		// Frame 1 is the right side, x 2. The ray from (0,2) to (4,0) crosses it at (2,1). Frame 3
		// of the field to the right is its left side, on the same line, and gives the same end.
		R2Strecke right = new R2Field( -2, -1, 2, 5 ).getFrame( 1 );
		R2Strecke straight = R2Strecke.berechneRefraction( start, end, right, air, air );
		assertVector( 2, 1, straight.getR0() );
		assertVector( 4, 0, straight.getR1() );
		assertVector( 4, 0, R2Strecke.berechneRefraction( start, end, new R2Field( 2, -1, 6, 5 ).getFrame( 3 ), air, air ).getR1() );
		// The √5 of path past (2,1) is kept. Going into glass, the sine of the angle from the
		// normal falls from 1/√5 to 1/(2√5), so y drops by √5·1/(2√5) = 0.5 to 0.5, and x still
		// moves to the right.
		assertEquals( 0.5, R2Strecke.berechneRefraction( start, end, right, air, glass ).getR1().Y(), EPS );
	}

	@Test
	public void fieldsContainFindTheSmallestAndBuildWithoutOverlap() {
		// The corners may be given in either order, and the frame is inclusive: (10,-10) is
		// inside, and 10.1 is just out.
		R2Field outer = new R2Field( 10, 10, -10, -10 );
		R2Field inner = new R2Field( -2, -2, 2, 2 );
		assertTrue( outer.isInFrame( 10, -10 ) );
		assertFalse( outer.isInFrame( 10.1, 0 ) );
		R2Field[] fields = { outer, inner };
		assertSame( inner, R2Field.findSmallestFieldContaining( fields, new R2Vector( 1, 1 ) ) );
		assertSame( outer, R2Field.findSmallestFieldContaining( fields, new R2Vector( 5, 5 ) ) );
		assertNull( R2Field.findSmallestFieldContaining( fields, new R2Vector( 50, 5 ) ) );
		assertTrue( R2Field.fieldIsInField( inner, outer ) );
		assertFalse( R2Field.fieldIsInField( outer, inner ) );
		// The segment from (0,0) to (4,0) leaves the inner field at its right side, (2,0). A
		// segment that stays inside gives null.
		assertVector( 2, 0, inner.intersectionPoint( new R2Vector( 0, 0 ), new R2Vector( 4, 0 ) ) );
		assertNull( inner.intersectionPoint( new R2Vector( 0, 0 ), new R2Vector( 1, 0 ) ) );

		MotionParameter parameter = new MotionParameter();
		parameter.fieldCount = 6;
		// The first built field covers the whole area and carries the parameter's damping factor.
		// Each later field must lie inside it, and no two later fields may cross.
		R2Field[] built = R2Field.buildFields( -100, -100, 100, 100, parameter );
		assertEquals( 6, built.length );
		assertEquals( parameter.dampingFactor, built[0].getDaempfungKoeff(), 0 );
		for ( int i = 1; i < built.length; i++ ) {
			assertTrue( R2Field.fieldIsInField( built[i], built[0] ) );
			for ( int j = i + 1; j < built.length; j++ )
				assertFalse( R2Field.fieldsCrossing( built[i], built[j] ) );
		}
	}

	@Test
	public void aFieldWithSwappedCornersTakesItsAreaAndFramesFromTheSortedOnes() {
		// Sorting the corners gives 4 by 2, an area of 8, with frame 0 along the bottom from (0,0)
		// to (4,0). The smaller field has area 4 and wins even though it comes first in the array.
		R2Field swapped = new R2Field( 4, 0, 0, 2 );
		assertEquals( 8, swapped.getArea(), EPS );
		assertVector( 0, 0, swapped.getFrame( 0 ).getR0() );
		assertVector( 4, 0, swapped.getFrame( 0 ).getR1() );
		R2Field smaller = new R2Field( 1, 0, 3, 2 );
		assertSame( smaller, R2Field.findSmallestFieldContaining( new R2Field[] { smaller, swapped }, new R2Vector( 2, 1 ) ) );
	}

	@Test
	public void pointsOnEachSideFindThatSideAndCornersTwo() {
		R2Field field = new R2Field( 0, 0, 4, 2 );
		// Frames run bottom, right, top, left as 0 to 3. A corner belongs to two frames, listed in
		// that order.
		assertEquals( Arrays.asList( field.getFrame( 0 ) ), field.getFramesContaining( new R2Vector( 2, 0 ) ) );
		assertEquals( Arrays.asList( field.getFrame( 1 ) ), field.getFramesContaining( new R2Vector( 4, 1 ) ) );
		assertEquals( Arrays.asList( field.getFrame( 2 ) ), field.getFramesContaining( new R2Vector( 2, 2 ) ) );
		assertEquals( Arrays.asList( field.getFrame( 3 ) ), field.getFramesContaining( new R2Vector( 0, 1 ) ) );
		assertEquals( Arrays.asList( field.getFrame( 0 ), field.getFrame( 3 ) ), field.getFramesContaining( new R2Vector( 0, 0 ) ) );
	}

	@Test
	public void holesMoveAreHitScoreAndBuildInsideTheWorld() {
		R2Hole hole = new R2Hole( 10, 20, 5 );
		hole.setVelocity( new R2Vector( 2, -4 ) );
		// Half a time unit at velocity (2,-4) moves the centre from (10,20) to (11,18). The
		// containment checks that follow are measured from this new centre.
		assertVector( 11, 18, hole.calcMovement( 0.5 ) );
		// (16,18) is exactly 5 from (11,18), so the edge counts as inside. (17,18) is 6 away, so
		// it needs a tolerance of 1.
		assertTrue( hole.isInHole( new R2Vector( 16, 18 ), 0 ) );
		assertFalse( hole.isInHole( new R2Vector( 17, 18 ), 0 ) );
		assertTrue( hole.isInHole( new R2Vector( 17, 18 ), 1 ) );
		// The speed is √20, and dividing by 2 gives the velocity factor. The radius factor is 10/5
		// = 2, and the hole's factor is the mean of the two.
		assertEquals( Math.sqrt( 20 ) / 2, hole.getVelocityScorefactor( 2 ), EPS );
		assertEquals( 2, hole.getRadiusScorefactor( 10 ), EPS );
		assertEquals( ( Math.sqrt( 20 ) / 2 + 2 ) / 2, hole.getHoleScorefactor( 10, 2 ), EPS );

		MotionParameter parameter = new MotionParameter();
		parameter.holeCount = 8;
		// Every built hole must have a radius between 7.5 and 30, stay strictly inside the
		// -100..100 by -50..50 area, and keep its x speed within holevelocity.
		R2Hole[] holes = R2Hole.buildHoles( -100, -50, 100, 50, parameter, 10 );
		assertEquals( 8, holes.length );
		for ( R2Hole h : holes ) {
			assertTrue( h.getRadius() >= 7.5 && h.getRadius() <= 30 );
			assertTrue( Math.abs( h.getCenter().X() ) + h.getRadius() < 100 );
			assertTrue( Math.abs( h.getCenter().Y() ) + h.getRadius() < 50 );
			assertTrue( Math.abs( h.getVelocity().X() ) <= parameter.holevelocity );
		}

		R2Bomb bomb = new R2Bomb( 0, 0, 3, 30 );
		// (3,-3) lies √18 from the centre yet counts as inside radius 3. The results fit a check
		// of each axis against the radius plus the tolerance: 4 is outside 3.5 but inside 4.
		assertTrue( bomb.isInBomb( new R2Vector( 3, -3 ), 0 ) );
		assertFalse( bomb.isInBomb( new R2Vector( 4, 0 ), 0.5 ) );
		assertTrue( bomb.isInBomb( new R2Vector( 4, 0 ), 1 ) );
	}

	@Test
	public void worldsMapToTheWindowAndBack() {
		// 800 pixels for 4 units and 400 for 2 give 200 pixels per unit, and y is flipped: 400 −
		// 0.5·200 = 300. floatToInt rounds halves up, so 2.5 becomes 3.
		R2World world = new R2World( 0, 0, 800, 400, 0, 0, 4, 2, null, 400 );
		assertEquals( 300, world.toWinX( 1.5 ) );
		assertEquals( 1.5, world.toWorldX( 300 ), EPS );
		assertEquals( 300, world.toWinY( 0.5 ) );
		assertEquals( 0.5, world.toWorldY( 300 ), EPS );
		assertEquals( 3, world.floatToInt( 2.5 ) );
		assertEquals( 2, world.floatToInt( 2.4 ) );

		// 480 pixels for 10 units give 48 per unit. When the window's y bounds run from 480 down
		// to 0, world y 10 maps to the top; when they run from 0 to 480, it maps to 480.
		WorldWin down = new WorldWin( 0, 480, 480, 0, 0, 10, 0, 10 );
		assertEquals( 240, down.toWinX( 5 ) );
		assertEquals( 0, down.toWinY( 10 ) );
		assertEquals( 480, down.toWinY( 0 ) );
		WorldWin up = new WorldWin( 0, 480, 0, 480, 0, 10, 0, 10 );
		assertEquals( 480, up.toWinY( 10 ) );
	}

	@Test
	public void negativeWindowCoordinatesRoundHalfUp() {
		R2World world = new R2World( 0, 0, 800, 400, 0, 0, 4, 2, null, 400 );
		WorldWin win = new WorldWin( 0, 480, 480, 0, 0, 10, 0, 10 );
		// Half-up rounding must floor x + 0.5, giving −2, −3 and −2. A cast of −2.3 + 0.5 would
		// give −1 instead.
		double[] x = { -2.3, -2.7, -2.0 };
		int[] rounded = { -2, -3, -2 };
		for ( int i = 0; i < x.length; i++ ) {
			assertEquals( rounded[i], world.floatToInt( x[i] ) );
			assertEquals( rounded[i], win.floatToInt( x[i] ) );
		}
	}

	@Test
	public void mathHelperStaysInItsRangesAndTruncates() {
		boolean low = false, high = false;
		// Both bounds of the int range are inclusive and must each come up within 2000 draws. The
		// double range excludes its upper bound.
		for ( int i = 0; i < 2000; i++ ) {
			int n = MathHelper.getRandomInt( 1, 5 );
			assertTrue( n >= 1 && n <= 5 );
			low |= n == 1;
			high |= n == 5;
			double d = MathHelper.getRandomDouble( -2, 3 );
			assertTrue( d >= -2 && d < 3 );
		}
		assertTrue( low && high );
		// Four digits are kept by truncating toward zero, so 1.23456 becomes 1.2345 and not
		// 1.2346, on both signs. The comparison is exact.
		assertEquals( 1.2345, MathHelper.getDoubleFourDigits( 1.23456 ), 0 );
		assertEquals( -1.2345, MathHelper.getDoubleFourDigits( -1.23456 ), 0 );
	}

	@Test
	public void randomIntegersInANegativeRangeCoverItWhole() {
		boolean low = false;
		for ( int i = 0; i < 2000; i++ ) {
			// In a negative range the lower bound must also be reachable.
			int n = MathHelper.getRandomInt( -3, -1 );
			assertTrue( n >= -3 && n <= -1 );
			low |= n == -3;
		}
		assertTrue( low );
	}
}
