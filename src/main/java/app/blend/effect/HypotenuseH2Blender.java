package app.blend.effect;

public class HypotenuseH2Blender extends BlendTransitionBase {

	@Override
	public int classify(float ptX, float ptY, float blurV,float x, float y) {
		// For example ptX=ptY=0.5, blurV=0.1, x=0.6 and y=0.5 give 0.2, which classifies as 1.
		double absV=2.0*(x-ptX)-5.0*(y-ptY);
		
		return absV<-blurV?0:(absV<blurV? 2:1);
		
	}

	public HypotenuseH2Blender(){
		assetName="BlenderHypotenuseH2";
	}

	@Override
	public String getShaderBody() {

		return
				" float absV = 2.0*(s-ptX) - 5.0*(t-ptY);\n"+
						"if(absV< -blurV){\n" +
						"\t\ttexel=srcTexel;\n" +
						"}else if(absV < blurV){\n" +
						" \tfloat param= (absV+blurV)/(2.0*blurV);\n" +
						" \ttexel= mix(srcTexel, desTexel, param);\n"+
						"     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n"+
				"}else{\n" +
				"\t\ttexel=desTexel;\n" +
				"}";
	
	
	}


}
