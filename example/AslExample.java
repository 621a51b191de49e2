/*
 * Wires a read, a map carrying the expression age*2, a filter keeping records whose age is at
 * least 18, and a user-defined write with one exported container into one program. It then builds
 * a fragment from the program, adds an author meta property, prints the fragment's ASL text and
 * lists its exported output containers.
 */
import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.AslContainer;
import com.qualara.ae.aslhelpers.AslExpression;
import com.qualara.ae.aslhelpers.impl.*;

import java.util.Arrays;
import java.util.Collections;

/**
 * Writes a read -> map -> filter -> write flow as ASL text.
 */
public class AslExample {
	public static void main(String[] args) {
		JSONObject readConfig = new JSONObject();
		readConfig.put("file", "/data/people.csv");
		JSONObject mapConfig = new JSONObject();
		mapConfig.put("scale", 2);
		JSONObject writeConfig = new JSONObject();
		writeConfig.put("format", "parquet");

		AslFunctionImpl read = new AslGeneralFunction("source", "read", readConfig, new String[0]);
		AslFunctionImpl map = new AslExpressionFunction("scaler", "mapRecords", mapConfig,
				new AslExpressionOperator("%s*%s", new AslExpressionFieldReference("age"), new AslExpressionLiteral(2)));
		AslFunctionImpl filter = new AslFunctionFilterRecords("adults",
				new AslExpressionOperator("%s>=%s", new AslExpressionFieldReference("age"), new AslExpressionLiteral(18)),
				Collections.singletonMap("age", AslExpression.SimpleTypes.Integer));
		AslFunctionImpl write = new AslFunctionUserDefined("sink", "writeRecords", writeConfig, null,
				Arrays.<AslContainer>asList(new AslContainerImpl("adults", "/out/adults", true)));

		AslProgramImpl program = new AslProgramImpl();
		// Each applyTo makes the second argument the input of the first, so these three calls
		// chain read, map, filter and write in that order.
		program.applyTo(map, read);
		program.applyTo(filter, map);
		program.applyTo(write, filter);

		AslFragmentImpl fragment = program.createFragment("people");
		fragment.addMetaProperty("author", "example");
		System.out.print(fragment.toASLText());
		for (AslContainer c : fragment.getOutputContainers(true)) {
			System.out.println("exported: " + c.getName() + " " + c.getUri());
		}
	}
}
