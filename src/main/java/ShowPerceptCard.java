/*
 * Shows one entity, person or act and lets the user give it a generalization.
 * setCurrentElementType picks which of the three PerceptLists the card works on. fetchPerceptData
 * must follow it so that indexToElement points into that list; listEvents and generalize both read
 * the element back through that type and index. listEvents scans every deed's frame, and the radio
 * pair decides whether deed names or the names they generalize to are listed.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Arrays;

/**
 * The SHOW_ELEMENT card: one entity, person or act, the events that hold it, and its
 * generalizations. ControlMenus saves the name typed here.
 */
class ShowPerceptCard extends Panel
{
	static final String[] TYPE_TITLES = {"entityTitle", "agentTitle", "actTitle"};
	/**
	 * Holds 0, 1 or 2, in the same order as TYPE_TITLES and PerceptList.getPerceptList. Being
	 * static, it is shared by every instance.
	 */
	static int currentElementType;
	/**
	 * Stays -1 until an element is fetched; listEvents and generalize do nothing while it is
	 * negative.
	 */
	int indexToElement = -1;
	Label typeLabel = new Label();
	Panel inputsPanel = new Panel();
	TextField nameTextBox = new TextField(20);
	Checkbox generalizeCheckbox = new Checkbox(Ethno.interfaceTexts.getString("generalizeText"));
	Choice chooseGeneralizationMenu = new Choice();
	CheckboxGroup eventKinds = new CheckboxGroup();
	Checkbox concreteEventsCheckbox = new Checkbox(Ethno.interfaceTexts.getString("concreteEventsText"), eventKinds, true);
	Checkbox generalizedEventsCheckbox = new Checkbox(Ethno.interfaceTexts.getString("generalizedEventsText"), eventKinds, false);
	List containingEvents = new List();
	List entityAssociations = new List();
	List personAssociations = new List();
	List actionAssociations = new List();
	List abstractionsList = new List();
	List concreteFormsList = new List();

	ShowPerceptCard()
	{
		super(new BorderLayout());
		inputsPanel.add(typeLabel);
		inputsPanel.add(new Label(Ethno.interfaceTexts.getString("elementNameLabel")));
		inputsPanel.add(nameTextBox);
		inputsPanel.add(generalizeCheckbox);
		inputsPanel.add(chooseGeneralizationMenu);
		add(inputsPanel, BorderLayout.NORTH);

		Panel kinds = new Panel(new GridLayout(0, 1));
		kinds.add(concreteEventsCheckbox);
		kinds.add(generalizedEventsCheckbox);
		Panel lists = new Panel(new GridLayout(1, 0));
		lists.add(column(kinds, containingEvents));
		lists.add(column(new Label(Ethno.interfaceTexts.getString("entityTitle")), entityAssociations));
		lists.add(column(new Label(Ethno.interfaceTexts.getString("agentTitle")), personAssociations));
		lists.add(column(new Label(Ethno.interfaceTexts.getString("actTitle")), actionAssociations));
		lists.add(column(new Label(Ethno.interfaceTexts.getString("abstractionsText")), abstractionsList));
		lists.add(column(new Label(Ethno.interfaceTexts.getString("concreteFormsText")), concreteFormsList));
		add(lists, BorderLayout.CENTER);

		nameTextBox.addActionListener(e -> Ethno.controls.incorporateDeedOrPerceptChanges());
		concreteEventsCheckbox.addItemListener(e -> listEvents());
		generalizedEventsCheckbox.addItemListener(e -> listEvents());
		chooseGeneralizationMenu.addItemListener(e -> generalize());
	}

	static Panel column(Component title, List list)
	{
		Panel p = new Panel(new BorderLayout());
		p.add(title, BorderLayout.NORTH);
		p.add(list, BorderLayout.CENTER);
		return p;
	}

	void setCurrentElementType(int type)
	{
		currentElementType = type;
		typeLabel.setText(Ethno.interfaceTexts.getString(TYPE_TITLES[type]));
	}

	void rebuildElementAbstractor(PerceptList list)
	{
		chooseGeneralizationMenu.removeAll();
		// The first item is the type title, not an element. generalize ignores index 0, so picking
		// the title adds nothing.
		chooseGeneralizationMenu.add(Ethno.interfaceTexts.getString(TYPE_TITLES[currentElementType]));
		for (int i = 0; i < list.size(); i++)
			chooseGeneralizationMenu.add(((Percept)list.elementAt(i)).shortName);
	}

	void fetchPerceptData(String name, PerceptList list)
	{
		// name must be in list, and list must be the one for currentElementType, because
		// listEvents reads the element again through that type.
		indexToElement = list.findPositionOfElement(name);
		Percept element = (Percept)list.elementAt(indexToElement);
		nameTextBox.setText(element.shortName);
		listEvents();
		for (int i = 0; i < element.implications.size(); i++)
			abstractionsList.add(((Relation)element.implications.elementAt(i)).implicated);
		// Concrete forms are the elements of the same list that name this one among their
		// generalizations, matched without case. addOnce keeps a single entry even when several
		// links match.
		for (int i = 0; i < list.size(); i++)
		{
			Percept other = (Percept)list.elementAt(i);
			for (int j = 0; j < other.implications.size(); j++)
				if (((Relation)other.implications.elementAt(j)).implicated.equalsIgnoreCase(element.shortName))
					addOnce(concreteFormsList, other.shortName);
		}
	}

	/**
	 * Lists the events whose frame holds the shown element, or the events they generalize to, and
	 * the other elements in those frames.
	 */
	void listEvents()
	{
		List[] associations = {entityAssociations, personAssociations, actionAssociations};
		containingEvents.removeAll();
		for (int type = 0; type < 3; type++)
			associations[type].removeAll();
		if (indexToElement < 0)
			return;
		Percept element = (Percept)PerceptList.getPerceptList(currentElementType).elementAt(indexToElement);
		for (int i = 0; i < Ethno.deeds.size(); i++)
		{
			Deed theDeed = (Deed)Ethno.deeds.elementAt(i);
			boolean holds = false;
			for (int c = 0; c < 8; c++)
				holds |= theDeed.eventFrame[c].contains(element);
			if (!holds)
				continue;
			// Example: if deed D holds the element and generalizes to G1 and G2, generalized mode
			// lists G1 and G2, while concrete mode lists D.
			if (generalizedEventsCheckbox.getState())
				for (int j = 0; j < theDeed.generalizations.size(); j++)
					addOnce(containingEvents, ((Relation)theDeed.generalizations.elementAt(j)).implicated);
			else
				addOnce(containingEvents, theDeed.shortName);
			for (int c = 0; c < 8; c++)
				for (int j = 0; j < theDeed.eventFrame[c].size(); j++)
				{
					Percept other = (Percept)theDeed.eventFrame[c].elementAt(j);
					// Each other element is filed under every type whose list holds that object;
					// the shown element itself is left out.
					for (int type = 0; type < 3; type++)
						if ((other != element) && PerceptList.getPerceptList(type).contains(other))
							addOnce(associations[type], other.shortName);
				}
		}
	}

	static void addOnce(List list, String item)
	{
		// Matching is exact, so two names that differ only in case are both listed.
		if (!Arrays.asList(list.getItems()).contains(item))
			list.add(item);
	}

	void generalize()
	{
		// Nothing happens unless the generalize box is ticked, an element is loaded and a real
		// element below the title is picked.
		if (!generalizeCheckbox.getState() || (indexToElement < 0) || (chooseGeneralizationMenu.getSelectedIndex() < 1))
			return;
		String name = chooseGeneralizationMenu.getSelectedItem();
		((Percept)PerceptList.getPerceptList(currentElementType).elementAt(indexToElement)).implications.addElement(new Relation(name));
		abstractionsList.add(name);
	}
}
