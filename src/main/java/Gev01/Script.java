/*
 * Pairs an action code with its parameter, both set at construction and read through act and par.
 */
package Gev01;

public class Script
{
	//Structure
	private int _action;
	private int _parameter;

	//Constructors
	public Script(int action, int parameter)
		{
			_action = action;
			_parameter = parameter;
		}

	public int act(){return _action;}
	public int par(){return _parameter;}
}
