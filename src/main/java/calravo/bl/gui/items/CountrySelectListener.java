package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.OperatorSelector;

/**
 * Copies the selected entry into the participant fields and locks them.
 */
final class CountrySelectListener implements Listener {

    private final EditableLabeledText nameField;
    private final OperatorSelector          dataSource;
    private final LabeledCombo         lookupField;
    private final String               docNumber;
    private final EditableLabeledText   codeField;
    private final EditableLabeledText countryField;
    private final Label               countryLabel;
    private final String               type;
    private final EditableLabeledText   storeField;
    private final Shell                  shell;

    CountrySelectListener(final ParticipantesPanel owner,
                    final EditableLabeledText _nameField,
                    final OperatorSelector _dataSource,
                    final LabeledCombo _lookupField, final String _values,
                    final EditableLabeledText _name,
                    final EditableLabeledText _country,
                    final Label _countryLabel, final String _type,
                    final EditableLabeledText _store, final Shell _shell) {
        nameField = _nameField;
        dataSource = _dataSource;
        lookupField = _lookupField;
        docNumber = _values;
        codeField = _name;
        countryField = _country;
        countryLabel = _countryLabel;
        type = _type;
        storeField = _store;
        shell = _shell;
    }

    public final void handleEvent(final Event arg0) {
        nameField.setTextValue(dataSource.getSelectedId());
        lookupField.selectIndex(MaritimoUtil.indexOfProperty("RUT", docNumber));
        codeField.setTextValue(dataSource.getSelectedName());
        countryField.setTextValue("CL");
        countryLabel.setText("Chile");
        if (type.equals("alm")) {
            storeField.setTextValue(dataSource.getSelectedWarehouseCode());
            storeField.setEditable(false);
        }
        nameField.setEditable(false);
        lookupField.setEnabled(false);
        codeField.setEditable(false);
        countryField.setEditable(false);
        shell.close();
    }

}
