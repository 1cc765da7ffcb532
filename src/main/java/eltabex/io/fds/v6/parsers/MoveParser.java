/*
 * Builds one named transform per MOVE record and keeps it for GeomParser to fetch through
 * getTransform. A record supplies either a T34 3x4 matrix or a combination of scale, rotation axis
 * and angle, pivot X0/Y0/Z0 and offset DX/DY/DZ. A record with an invalid name or an already used
 * ID is rejected by returning false, so the first definition of an ID wins.
 */
package eltabex.io.fds.v6.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import eltabex.Intl;
import eltabex.geom.Geometry;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.transform.ITransform;
import thunderheadeng.geometry.objs.transform.IdentityXform;
import thunderheadeng.geometry.objs.transform.MatrixXform;
import thunderheadeng.geometry.objs.transform.TransformUtil;

public class MoveParser extends AFDSObjParser
{
  /**
   * getTransform returns null for an ID that was never stored, and GeomParser treats that as an
   * error.
   */
  private final Map<String, ITransform> d_components;

  public MoveParser(FDS6ParsingInfo parsingInfo)
  {
    super(parsingInfo);

    d_components = new HashMap<>();
  }

  public ITransform getTransform(String id)
  {
    return d_components.get(id);
  }

  @Override
  public void getRecordTypes(Set<String> types)
  {
    types.add("MOVE");
  }

  @Override
  public void getUnsupportedFields(String type,
      Map<String, String> unsupportedFields)
  {
  }

  @Override
  protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException
  {
    String id = rec.getString("ID");
    if (!checkName(rec, id))
      return false;

    if (d_components.containsKey(id))
    {
      addWarning(rec,
          String.format(Intl.intl("&MOVE ID %s has already been used."), id),
          Intl.intl("Ignoring duplicate MOVE record."));
      return false;
    }

    List<Double> transMatrix = rec.getList("T34", true);
    // When T34 is present, the scale, axis, angle and offset fields are not read.
    if (!transMatrix.isEmpty())
    {
      // Matrix col<row> for 3x4 matrix:
      // 00(0) 01(3) 02(6) 03(9)
      // 10(1) 11(4) 12(7) 13(10)
      // 20(2) 21(5) 22(8) 23(11)
      Matrix4d matrix = new Matrix4d(transMatrix.get(0), transMatrix.get(3),
          transMatrix.get(6), transMatrix.get(9), transMatrix.get(1),
          transMatrix.get(4), transMatrix.get(7), transMatrix.get(10),
          transMatrix.get(2), transMatrix.get(5), transMatrix.get(8),
          transMatrix.get(11), 0, 0, 0, 1);
      ITransform xform = new MatrixXform(matrix);
      // A matrix that equals the identity is replaced by the shared identity instance.
      if (xform.isIdentity())
        xform = IdentityXform.INSTANCE;
      d_components.put(id, xform);
    }
    else
    {
      // Parse scale factors.
      FDSArray<Double> scale;
      // SCALE applies to all three axes and takes priority over SCALEX, SCALEY and SCALEZ.
      Double scaleAllDir = rec.getDouble("SCALE");
      if (scaleAllDir != null)
        scale = new FDSArray<>(
            new Double[] { scaleAllDir, scaleAllDir, scaleAllDir });
      else
      {
        Double scaleX = rec.getDouble("SCALEX");
        Double scaleY = rec.getDouble("SCALEY");
        Double scaleZ = rec.getDouble("SCALEZ");
        scale = new FDSArray<>(new Double[] { scaleX, scaleY, scaleZ });
      }

      // Parse out axis.
      FDSArray<Double> gaxis = rec.getArray("AXIS", true);
      final Vector3d axis = new Vector3d(gaxis.get(0), gaxis.get(1),
          gaxis.get(2));
      // A zero result from normalizing the axis marks a near-zero axis; parsing still goes on with
      // only a warning.
      if (Util3D.safeNormalize(axis, 0) == 0.0)
        addWarning(rec,
            Intl.intl("The specified axis of rotation is approximately zero."),
            Intl.intl("The resulting transformation may behave unexpectedly."));

      // Parse out offset,and angle of rotation.
      Vector3d xyz = getOffset(rec, "DX", "DY", "DZ");
      Vector3d xyz0 = getOffset(rec, "X0", "Y0", "Z0");
      // The angle is read in Geometry.AU units and the offsets in Geometry.LU units.
      double grotate = rec.getUnitDouble("ROTATION_ANGLE", true)
          .get(Geometry.AU);

      // Construct composite transform.
      ITransform xform = TransformUtil.translate(xyz.x, xyz.y, xyz.z)
          .concatenate(TransformUtil.translate(xyz0.x, xyz0.y, xyz0.z))
          .concatenate(TransformUtil.rotate(axis.x, axis.y, axis.z, grotate))
          .concatenate(
              TransformUtil.scale(scale.get(0), scale.get(1), scale.get(2)))
          .concatenate(TransformUtil.translate(-xyz0.x, -xyz0.y, -xyz0.z));
      // The rotation and scale sit between a translation by (X0, Y0, Z0) and its inverse, and the
      // DX, DY, DZ offset is added as a further translation in the chain.
      d_components.put(id, xform);
    }
    return true;
  }

  private static Vector3d getOffset(FDSParseRecord rec, String xkey,
      String ykey, String zkey)
  {
    return new Vector3d(rec.getUnitDouble(xkey).get(Geometry.LU),
        rec.getUnitDouble(ykey).get(Geometry.LU), rec.getUnitDouble(zkey).get(Geometry.LU));
  }
}
